/*
 * Implements `set ldapusergroup <groupName>`. It writes the given group name into the remote
 * user-management settings for the current session as the group that imported LDAP users join. The
 * name is passed on exactly as typed; any rejection comes back as an exception and is reported.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Sets the name of the user group for the imported LDAP users.
 * 
 */
public class SetLdapUserGroupCommand extends CommandBase {

	private static final String COMMAND_NAME = "set ldapusergroup";

	public String getName() {
		return COMMAND_NAME;
	}

	public boolean validate(String commandLine, ParamList params) {
		// One argument slot is described: the group name.
		return validateArgs(commandLine, COMMAND_NAME, new boolean[] { false }, params);
	}
	
	public void execute(String commandLine, I_RemoteServerManager srvMgmt, 
			I_ManagementSession session, ParamList params) {
		try {
			// Parse command.
			String[] args = split(commandLine, COMMAND_NAME);
			// The user manager is obtained per call with the session id, and that same id is
			// passed to the setter.
			I_RemoteUserManagement userMgmt = srvMgmt.getRemoteUserManager(session.getSessionId());
			// The numeric key 16 selects which user-management parameter is written. The group
			// name is sent as the value without local checks.
			userMgmt.setParameter(session.getSessionId(), 
					16, args[0]);
			ConsoleOutput.printMessage("Ldap user group name set.", params);
		} catch(Exception e) {
			// Any exception, whether from the lookup or the setter, skips the success message and
			// prints the error plus a failure line.
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Error in setting ldap user group.", params);
		}
	}
	
	public void printUsage(ParamList params) {
		ConsoleOutput.printMessage(
				"Selects the user group to which imported users are added.\n" +
				"Example: set ldapusergroup ldapgroup\n", params);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <groupName>", params);	
	}
}
