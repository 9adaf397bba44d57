/*
 * Updates one existing user from positional command-line arguments: user, password, last name,
 * first name, street address. validate requires the user plus at least one more argument. execute
 * resolves the user through the inherited findUser, and applyUserUpdate merges new values with the
 * stored ones before a single updateUser call. Because the fields are positional, a later field
 * can only be given if the earlier ones are present. An empty argument keeps the stored value for
 * the password and both names.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.security.ShaDigest;

/**
 * Command to modify user data.
 */
public class SetUserCommand extends UserCommand {
	private static final String commandName = "set user";

	/**
	 * Constructor.
	 */
	public SetUserCommand() {
		super();
	}

	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#getName()
	 */
	public String getName() {
		return commandName;
	}

	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#validate(String, ParamList)
	 */
	public boolean validate(String parms, ParamList paramList) {
		String[] args = split(parms, commandName);
		// The user argument alone is rejected; at least one field to change must follow it.
		if (args.length <= 1) {
			ConsoleOutput.printMessage("Invalid syntax: " + parms, paramList);
			printUsage(paramList);
			return false;
		}
		
		return true;
	}

	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#execute(String, I_RemoteServerManager, I_ManagementSession, ParamList)
	 */
	public void execute(String parms, I_RemoteServerManager remoteServerMgr, I_ManagementSession session, ParamList paramList) {
		try {
			String sessionId = session.getSessionId();
			String[] args = split(parms, commandName);

			I_RemoteUserManagement userMgr = remoteServerMgr.getRemoteUserManager(sessionId);
			// args[0] is present because validate required at least two arguments; it may be a
			// user id or a username, and findUser resolves which.
			I_RemoteUser user = findUser(args[0], sessionId, userMgr);
			applyUserUpdate(user, userMgr, args, sessionId);

			ConsoleOutput.printMessage("User " + args[0] + " updated.", paramList);
		}
		catch (Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Can't update user.", paramList);
		}
	}
	
	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#printUsage(ParamList)
	 */
	public void printUsage(ParamList paramList) {
		String commandHelp =
				"Updates user information. Enter a username/user ID\n" +
				"to modify the other items.\n" +
				"- username: The username/user ID of the user whose data you want\n" +
				"            to modify. The username cannot be changed.\n" +
				"- password: May contain alphanumeric and/or special characters.\n" +
				"- name:     The last and first name of the selected user.\n" +
				"- streetAddress: Enter in quotation marks and embed\n" +
				"                 a space between each separate item.\n";

		String commandExample =
				"Example: set user wap1 gold* sandman john \"yellow street 10\"\n";

		ConsoleOutput.printMessage(commandHelp + commandExample, paramList);
		ConsoleOutput.printMessage("Correct syntax: " + commandName +
			" <userId | username> [<password>]", paramList);
		ConsoleOutput.printMessage("                         [<lastName>] [<firstName>] " +
			"[<streetAddress>]", paramList);
	}
	
	/**
	 * Apply user updates given on command line.
	 */
	private void applyUserUpdate(I_RemoteUser user,
		I_RemoteUserManagement userMgr, String[] args, String sessionId)
		throws Exception {
		byte[] password;
		// A new password is stored as the ShaDigest of the typed string. In the else branch, the
		// bytes returned by getUserPassword are passed back as they are.
		if ((args.length > 1) && (args[1].length() > 0)) {
			password = (new ShaDigest()).digestString(args[1]);
		}
		else {
			// use old password
			password = user.getUserPassword(sessionId);
		}	

		String lastName;
		if ((args.length > 2) && (args[2].length() > 0)) {
			lastName = args[2];
		}
		else {
			// use old last name
			lastName = user.getLastName(sessionId);
		}
			
		String firstName;
		if ((args.length > 3) && (args[3].length() > 0)) {
			firstName = args[3];
		}
		else {
			// use old first name
			firstName = user.getFirstName(sessionId);
		}	
		
		String streetAddress;
		// Every argument from index 4 on is joined with single spaces, so an address split into
		// several arguments is still rebuilt. For example, args ending with yellow, street, 10
		// give "yellow street 10". Unlike the other fields, an empty fifth argument here replaces
		// the stored address.
		if (args.length > 4) {
			streetAddress = "";
			for (int i = 4; i < args.length; i++) {
				if (i != 4) {
					streetAddress += " "; 
				}
				streetAddress += args[i];
			}
		}
		else {
			// use old street address
			streetAddress = user.getUserStreetAddress(sessionId);
		}	
			
		// User id and username are always taken from the stored user, so this command cannot
		// change the username.
		userMgr.updateUser(sessionId, user.getUserId(sessionId),
			user.getUsername(sessionId), password, lastName, firstName,
			streetAddress);
	}	
}
