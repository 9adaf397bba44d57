/*
 * Implements 'remove group <groupName>'. It passes the single argument to the remote user
 * manager's removeGroup under the current session id and prints a confirmation naming the group,
 * or prints the error and a generic failure line if the call throws.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Removes an existing user group.
 *
 */
public class RemoveGroupCommand extends CommandBase {

	private static final String COMMAND_NAME = "remove group";
	
	public String getName() {
		return COMMAND_NAME;
	}
	
	public boolean validate(String aCommand, ParamList someArgs) {
		
		// The one-entry flag array matches the single group name that execute reads as
		// arguments[0].
		return validateArgs(aCommand, COMMAND_NAME, new boolean[] {false}, someArgs);
	}
		
	public void execute(String aCommand, I_RemoteServerManager aMgr, I_ManagementSession aSession, ParamList someArgs) {
		
		try {		
			
			String[] arguments = split(aCommand, COMMAND_NAME);			
			aMgr.getRemoteUserManager(aSession.getSessionId()).removeGroup(aSession.getSessionId(), arguments[0]);
			
			// The confirmation is printed only after removeGroup returns without an exception.
			ConsoleOutput.printMessage("User group " + arguments[0] + " removed.", someArgs);
			
		} catch (Exception e) {
			ConsoleOutput.reportError(e, someArgs);
			ConsoleOutput.printMessage("Can't remove user group.", someArgs);
		}
	}

	public void printUsage(ParamList someArgs) {
		
		ConsoleOutput.printMessage("Removes a specific user group, but not its user data.\n" +
				"Example: remove group heavyusers\n", someArgs);
		
		ConsoleOutput.printMessage("Correct syntax: remove group <groupName>", someArgs);
	}
}
