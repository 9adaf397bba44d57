/*
 * Raises the priority of one URL entry in the server's access control list. validate expects one
 * argument. execute splits it off the command text, gets the remote access-control interface for
 * the session, and calls moveUrlUp with the URL text unchanged. The confirmation echoes the URL
 * and appears only after moveUrlUp returns; any exception is reported with a generic failure line
 * instead.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * CLI command "move up url".
 */

public class MoveUpUrlCommand extends CommandBase
{
	private static final String COMMAND_NAME = "move up url";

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
		return validateArgs(cmd, COMMAND_NAME, new boolean[]{false}, params);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	public void execute(String cmd, I_RemoteServerManager mgr, I_ManagementSession session,
						ParamList params)
	//////////////////////////////////////////////////////////////////////////////////////////////
	{
		try
			{
				// The URL is not checked here; matching it against the list is left to moveUrlUp.
				String[] cmdParams = split(cmd, COMMAND_NAME);
				I_RemoteAccessControl accessController = mgr.getRemoteAccessControl(session.getSessionId());
				accessController.moveUrlUp(session.getSessionId(), cmdParams[0]);

				ConsoleOutput.printMessage("Url " + cmdParams[0] + " moved up.", params);
			}

		catch (Exception e)
			{
				ConsoleOutput.reportError(e, params);
				ConsoleOutput.printMessage("Can't move url.", params);
			}
	}

	///////////////////////////////////////////////
	public void printUsage(ParamList params)
	///////////////////////////////////////////////
	{
		ConsoleOutput.printMessage(
			"Increases the priority of a specific URL address on an access control list.\n" +
			"Example: move up url http://www.wbghost/data/sensitive\n", params
		);
		ConsoleOutput.printMessage("Correct syntax: "+COMMAND_NAME+" <urlName>", params);
	}
}
