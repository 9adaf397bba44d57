/*
 * Implements "remove admin": removes one administrator account by name through
 * removeAdminUser; the server refuses the caller's own account and the last administrator.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class RemoveAdminCommand extends CommandBase
{
	private static final String COMMAND_NAME = "remove admin";

	public String getName()
	{
		return COMMAND_NAME;
	}

	public boolean validate(String args, ParamList params)
	{
		// The one-element array matches the single user name that execute reads.
		return validateArgs(args, COMMAND_NAME, new boolean[]{false}, params);
	}

	public void execute(String args, I_RemoteServerManager server, I_ManagementSession management, ParamList params)
	{
		try
		{
			String sessionID = management.getSessionId();
			String [] argument = split(args, COMMAND_NAME);
			// The name is passed as typed. A refusal from the server arrives as an exception, so
			// the success message below is printed only after removeAdminUser returns normally.
			server.getRemoteUserManager(sessionID).removeAdminUser(sessionID, argument[0]);
			ConsoleOutput.printMessage("Administrator "+argument[0]+" removed.", params);
		}
		catch(Exception e)
		{
			// The reported error comes first and the fixed message second; the caller gets no
			// exception.
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Error in removing admin user.", params);
		}
	}

	public void printUsage(ParamList params)
	{
		ConsoleOutput.printMessage(CommandHelp.removeAdmin, params);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <username>", params);
	}
}
