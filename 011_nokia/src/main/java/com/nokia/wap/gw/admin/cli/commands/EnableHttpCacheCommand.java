/*
 * Turns on use of the HTTP cache through the HTTP manager obtained from the inherited
 * getHttpManager helper. The command takes no arguments, so execute needs only the session id. It
 * calls enableCache with true and prints a confirmation. If either the lookup or the call fails,
 * it reports the exception and a generic error line instead.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * CLI command "enable httpcache".
 */

public class EnableHttpCacheCommand extends HttpCommandBase
{
	private static final String COMMAND_NAME = "enable httpcache";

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
				// The split result is discarded; nothing is read from it, since validate accepts
				// no arguments.
				split(cmd, COMMAND_NAME);
				I_RemoteHttpManager httpMgr = getHttpManager(mgr, sessionId);

				// The confirmation below is printed only if this call returns without throwing.
				httpMgr.enableCache(sessionId, true);
				ConsoleOutput.printMessage("Cache enabled.", params);
			}

		catch (Exception e)
			{
				ConsoleOutput.reportError(e, params);
				ConsoleOutput.printMessage("Error in setting cache information.", params);
			}
	}

	///////////////////////////////////////////////
	public void printUsage(ParamList params)
	///////////////////////////////////////////////
	{
		ConsoleOutput.printMessage(
			"Enables the use of the cache in HTTP connections.\n" +
			"When the cache is enabled, the Nokia Activ Server stores\n" +
			"documents received from www servers into its internal cache.\n", params
		);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME, params);
	}
}
