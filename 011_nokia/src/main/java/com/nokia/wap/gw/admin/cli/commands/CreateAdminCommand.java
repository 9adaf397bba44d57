/*
 * Creates an administrator account from the console: validate accepts a username and an optional
 * password. execute adds the account on the remote user manager, reads it back by name and hands
 * it, with all arguments, to the inherited updateUser. Both methods split the argument string with
 * the command name, and execute relies on validate having accepted that same string.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAdminUser;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Adds a new admin user with the given name and optionally password.
 */
public class CreateAdminCommand extends UpdateAdminUserCommand
{
	/** The name of this command. */
	private static final String COMMAND_NAME = "create admin";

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
		boolean validated = true;
		String [] argument = split(args, COMMAND_NAME);
		// One or two arguments pass, e.g. 'create admin humphrey1' or 'create admin humphrey1
		// gold*'. No arguments, or three and more, print the syntax error and the usage text and
		// return false.
		if(argument.length < 1 || argument.length > 2)
		{
			validated = false;
			ConsoleOutput.printMessage("Invalid syntax: "+args, params);
			printUsage(params);
		}
		return validated;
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
	        String sessionID = management.getSessionId();
			String [] argument = split(args, COMMAND_NAME);
			// Add a new admin user
	        I_RemoteUserManagement userAdmin = server.getRemoteUserManager(sessionID);
			// The account is added and then fetched by the same name, since updateUser takes an
			// I_RemoteAdminUser handle rather than a name.
			userAdmin.addAdminUser(sessionID, argument[0]);
	        I_RemoteAdminUser adminUser = userAdmin.getAdminUser(sessionID, argument[0]);
			// The whole argument array goes to updateUser, optional password included; the catch
			// below does not undo addAdminUser if this step fails.
			updateUser(adminUser, argument, userAdmin, sessionID);
			// The printed name is read back from the remote user, not echoed from the typed
			// argument.
			ConsoleOutput.printMessage("Administrator "+adminUser.getUsername(sessionID)+" added.", params);
		}
		catch(Exception e)
		{
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Error in adding admin user.", params);
		}
	}
	
    /**
     * Prints usage information for this command to the console.
     * @param params List of command line parameters.
     */
	public void printUsage(ParamList params)
	{
		String usageText = "Creates a new administrator. You must enter a username;\n"+
			"the additional data is optional.\n"+
			"- username: Any name containing alphanumeric characters\n"+
			"  (the first character cannot be a number).\n"+
			"- password: May contain alphanumeric and/or special characters.\n"+
			"Example: create admin humphrey1 gold*\n";
		ConsoleOutput.printMessage(usageText, params);
		String syntaxText = "Correct syntax: create admin <username> [<password>]";
		ConsoleOutput.printMessage(syntaxText, params);
	}

}
