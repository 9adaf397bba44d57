/*
 * Implements `remove user <userId | username>`. It resolves the argument to a user object with
 * `UserCommand`'s `findUser`, asks that object for its id, and removes the user by id through the
 * remote user manager. Lookup and removal share one session id and one catch block.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Deletes a user.
 * 
 */
public class RemoveUserCommand extends UserCommand {
	
	private static final String COMMAND_NAME = "remove user";

	public String getName() {
		return COMMAND_NAME;
	}

	public boolean validate(String commandLine, ParamList params) {
		// One argument slot is described: the username or user id.
		return validateArgs(commandLine, COMMAND_NAME, new boolean[] {false}, params);
	}
	
	public void execute(String commandLine, I_RemoteServerManager srvMgmt, 
			I_ManagementSession session, ParamList params) {
		try {
			String[] args = split(commandLine, COMMAND_NAME);
			String sessionId = session.getSessionId();
			I_RemoteUserManagement userMgmt = srvMgmt.getRemoteUserManager(sessionId);
			// The id passed to `removeUser` comes from the found user object, not from the typed
			// text. Typing a username or an id therefore removes the same account.
			userMgmt.removeUser(sessionId, findUser(args[0], sessionId, userMgmt).getUserId(sessionId));
			// The message echoes the argument as typed, which may be either the name or the id.
			ConsoleOutput.printMessage("User " + args[0] + " deleted.", params);
		} catch(Exception e) {
			// Any failure in resolving or removing the user is reported here; the command never
			// throws to its caller.
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't delete user.", params);
		}
	}
	
	public void printUsage(ParamList params) {
		ConsoleOutput.printMessage(
				"Removes a specific Nokia Activ Server user.\n" +
				"- username: The username or user ID of the user whom you want to remove.\n" +
				"Example: remove user humphrey1\n", params);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <userId | username>", params);
	}
}
