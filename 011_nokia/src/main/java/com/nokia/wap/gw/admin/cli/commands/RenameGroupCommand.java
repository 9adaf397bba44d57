/*
 * Implements "rename group": gives an existing user group a new name through editGroup.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class RenameGroupCommand extends CommandBase
{
	private static final String COMMAND_NAME="rename group";

	public String getName()
	{
		return (COMMAND_NAME);
	}

	public boolean validate(String strInput, ParamList pParams)
	{
		// Two entries match the current group name and the new group name.
		return (validateArgs(strInput, COMMAND_NAME, new boolean[]{false, false}, pParams));
	}

	public void execute(String strInput, I_RemoteServerManager pServerManager, I_ManagementSession pSession, ParamList pParams)
	{
		try
		{
			String[] tokens=CommandBase.split(strInput, COMMAND_NAME);
			// editGroup receives the current name first and the new name second, both as typed.
			// The session id is read once for the user manager and once for the call.
			pServerManager.getRemoteUserManager(pSession.getSessionId()).editGroup(pSession.getSessionId(), tokens[0], tokens[1]);
			// This is printed only if editGroup returned without throwing.
			ConsoleOutput.printMessage("User group "+tokens[0]+" renamed to "+tokens[1]+".", pParams);
		}
		catch (Exception e)
		{
			// A failed rename is reported and followed by the fixed message; nothing is rethrown.
			ConsoleOutput.reportError(e, pParams);
			ConsoleOutput.printMessage("Can't rename an user group.", pParams);
		}
	}

	public void printUsage(ParamList pParams)
	{
		ConsoleOutput.printMessage(CommandHelp.renameGroup, pParams);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <groupName> <newGroupName>", pParams);
	}
}
