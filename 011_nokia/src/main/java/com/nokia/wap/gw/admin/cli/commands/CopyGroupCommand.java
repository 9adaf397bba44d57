/*
 * Creates a new user group by copying an existing one. validate demands exactly two tokens.
 * execute passes the first token as the existing group and the second as the new name to the user
 * manager's copyGroup, then echoes both names on success.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command CopyGroupCommand.
 */
public class CopyGroupCommand extends CommandBase
{

	/**
	 * {@inheritDoc}
	 *
	 */
	public String getName()
	{
		return (COMMAND_NAME);
	}

	public boolean validate(String strInput, ParamList pParams)
	{
		// Two false entries mean two arguments, neither checked as a number. A name containing
		// spaces must be quoted to stay one token, e.g. copy group "old users" newgroup.
		return (validateArgs(strInput, COMMAND_NAME, new boolean[]{false, false}, pParams));
	}

	public void execute(String strInput, I_RemoteServerManager pServerManager, I_ManagementSession pSession, ParamList pParams)
	{
		try
		{
			String[] tokens=CommandBase.split(strInput, COMMAND_NAME);
			// tokens[0] is the source group and tokens[1] the new group, in the same order as the
			// usage text.
			pServerManager.getRemoteUserManager(pSession.getSessionId()).copyGroup(pSession.getSessionId(), tokens[0], tokens[1]);
			ConsoleOutput.printMessage("User group "+tokens[0]+" copied to " +tokens[1], pParams);
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError(e, pParams);
			ConsoleOutput.printMessage("Can't rename an user group.", pParams);
		}
	}


	public void printUsage(ParamList pParams)
	{
		ConsoleOutput.printMessage("Creates a new user group by copying the user data of an existing group\n" +
			"to the new group.\n" +
			"- groupName: The name of an existing user group.\n" +
			"- newGroupName: Any name you want to give to the new user group.\n" +
			"Example: copy group heavyusers pr-group\n", pParams);
		ConsoleOutput.printMessage("Correct syntax: copy group <groupName> <newName>", pParams);
	}

	private static final String COMMAND_NAME="copy group";

}
