/*
 * Removes one terminal identifier from the server's access control through the remote
 * access-control interface. The single argument after the command name is passed unchanged to
 * removeTerminal and echoed in the confirmation. If either the lookup or the removal throws, the
 * exception is reported and followed by a generic message, and no confirmation is printed.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * CLI command "remove terminal".
 */

public class RemoveTerminalCommand extends CommandBase
{
	private static final String COMMAND_NAME = "remove terminal";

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
		// One flag entry, matching the single terminal argument that execute reads.
		return validateArgs(cmd, COMMAND_NAME, new boolean[] {false}, params);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	public void execute(String cmd, I_RemoteServerManager mgr, I_ManagementSession session,
						ParamList params)
	//////////////////////////////////////////////////////////////////////////////////////////////
	{
		try
			{
				// The session id is fetched here and again for the removal call; both calls use
				// the same session object.
				I_RemoteAccessControl accessController = mgr.getRemoteAccessControl(session.getSessionId());
				String[] cmdParams = split(cmd, COMMAND_NAME);

				// The terminal text is sent as typed; which list it leaves is decided inside
				// removeTerminal, not here.
				accessController.removeTerminal(session.getSessionId(), cmdParams[0]);
				ConsoleOutput.printMessage("Terminal " + cmdParams[0] + " removed", params);
			}

		catch (Exception e)
			{
				ConsoleOutput.reportError(e, params);
				ConsoleOutput.printMessage("Can't remove a terminal.", params);
			}
	}

	///////////////////////////////////////////////
	public void printUsage(ParamList params)
	///////////////////////////////////////////////
	{
		ConsoleOutput.printMessage(
			"Removes a terminal number from either access control list "+
			"(allowed, denied).\n"+
			"- terminal: An MSISDN or an IP address." +
			"- listType: Defines whether a user is allowed or denied to access\n"+
			"            the Nokia Activ Server.\n"+
			"Example: remove terminal +35840123456 allowed\n", params
		);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <terminal id>", params);
	}
}
