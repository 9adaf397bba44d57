/*
 * Prints the HTTP connection timeout as minutes and seconds. The command takes no arguments.
 * execute gets the HTTP manager through the inherited getHttpManager helper, reads the timeout
 * once, and splits that one value for display.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * CLI command "show httpconnection timeout".
 */

public class ShowHttpConnectionTimeoutCommand extends HttpCommandBase
{
	private static final String COMMAND_NAME = "show httpconnection timeout";

	/////////////////////////////////////////
	public String getName()
	////////////////////////
	{
		return COMMAND_NAME;
	}

	//////////////////////////////////////////////////////////////////////////////
	public boolean validate(String cmd, ParamList params)
	//////////////////////////////////////////////////////////////////////////////
	{
		return validateArgs(cmd, COMMAND_NAME, new boolean[] {}, params);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	public void execute(String cmd, I_RemoteServerManager mgr, I_ManagementSession session,
						ParamList params)
	//////////////////////////////////////////////////////////////////////////////////////////////
	{
		try
			{
				String sessionId = session.getSessionId();
				I_RemoteHttpManager httpMgr = getHttpManager(mgr, sessionId);

				// The value is treated as seconds: 125 prints '2 minutes 5 seconds', and 45 prints
				// '0 minutes 45 seconds', because integer division drops the remainder.
				int timeoutValue = httpMgr.getConnectionTimeout(sessionId);
				ConsoleOutput.printMessage(
					"HTTP Connection timeout value is " + (timeoutValue/60) + " minutes " +
					(timeoutValue%60) + " seconds.", params);
			}

		catch (Exception e)
			{
				// The exception is printed first, then a generic line; no timeout is shown.
				ConsoleOutput.reportError(e, params);
				ConsoleOutput.printMessage("Error in getting HTTP connection timeout.", params);
			}
	}

	///////////////////////////////////////////////
	public void printUsage(ParamList params)
	///////////////////////////////////////////////
	{
		ConsoleOutput.printMessage(
			"Shows the timeout for the HTTP connection.\n", params
		);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME, params);
	}
}
