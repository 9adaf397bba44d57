/*
 * Puts an existing user into a named user group. validate requires two arguments; execute looks
 * the user up by the first, turns it into a user ID and passes that ID with the group name to the
 * remote user manager. Errors from any remote call are caught and reported instead of propagating
 * to the caller.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Adds a specific user to a specific user group.
 */
public class AddUserToGroupCommand extends UserCommand
{
	/** The name of this command. */
	private static final String COMMAND_NAME = "add user to group";

	/**
	 * Gets the name of this command.
	 * @return Name of this command.
	 */
	public String getName()
	{
		return COMMAND_NAME;
	}
	
	/**
	 * Checks that the arguments given for the command are valid.
	 * @param args Compound string containing all arguments given for the command.
	 * @param params List of command line parameters.
	 * @return <code>true</code> if the arguments are valid, <code>false</code>
	 * if the arguments are invalid.
	 */
	public boolean validate(String args, ParamList params)
	{
		// The two-element flag array matches the two arguments execute reads, the user and the
		// group name.
		return validateArgs(args, COMMAND_NAME, new boolean [] {false, false}, params);
	}

	/**
	 * Executes the command operation for the given arguments.
	 * @param args Compound string containing all arguments given for the command.
	 * @param server Remote admin server.
	 * @param management Remote management session handler.
     * @param params List of command line parameters.
	 */
	public void execute(String args, I_RemoteServerManager server, I_ManagementSession management, ParamList params)
	{
		try
		{
			String [] argument = split(args, COMMAND_NAME);
			I_RemoteUserManagement userAdmin = server.getRemoteUserManager(management.getSessionId());
			// The first argument may be a user ID or a username, per the usage text. findUser
			// resolves it to a remote user, so the group call below always receives the user ID
			// even when a name was typed.
			I_RemoteUser user = findUser(argument[0], management.getSessionId(), userAdmin); 
			userAdmin.addUserToGroup(management.getSessionId(), user.getUserId(management.getSessionId()), argument[1]);
			// The message echoes the argument as typed, which may be an ID rather than a username.
			ConsoleOutput.printMessage("User "+argument[0]+" added.", params);
		}
		catch(Exception e)
		{
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't add user to a group.", params);
		}
	}
	
    /**
     * Prints usage information for this command to the console.
     * @param params List of command line parameters.
     */
	public void printUsage(ParamList params)
	{
		String usageText = "Adds a new user to a specific Nokia Activ Server user group.\n"+ 
			"- username: The username/user ID of the new user.\n"+
			"Example: add user to group loc10 pr-users\n";
		ConsoleOutput.printMessage(usageText, params);
		String syntaxText = "Correct syntax: add user to group <userId | username> <groupName>";
		ConsoleOutput.printMessage(syntaxText, params);
	}

}
