/*
 * Prints the LDAP import settings as one block of console text. execute gets a user-management
 * handle for the session, and the three private helpers each append a titled group of label/value
 * lines to a shared Vector. execute then adds the import group and search-criteria lines and
 * prints the whole Vector at once. Values come from numeric parameter ids read through
 * getParameter and the inherited getBooleanParameter, while the three security lines use inherited
 * bind getters. Nothing is printed until every value has been read, so a failure part-way leaves
 * only the error messages on the console.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

/**
 * Command for showing all LDAP settings.
 */
public class ShowLdapSettingsCommand extends LdapCommandBase {
	/** This shall never be without "show " prefix */
	private static final String commandName = "show ldapsettings";
	
	/**
	 * Constructor.
	 */
	public ShowLdapSettingsCommand() {
		super();
	}
	
	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#getName()
	 */
	public String getName() {
		return commandName;
	}

	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#validate(String,
	 *      ParamList)
	 */
	public boolean validate(String parms, ParamList paramList) {
		// Passes an empty flag array to validateArgs, the same form the other argument-less
		// commands here use; execute never reads parms.
		return validateArgs(parms, commandName, new boolean[] {}, paramList);
	}

	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#execute(String,
	 *      I_RemoteServerManager, I_ManagementSession, ParamList)
	 */
	public void execute(String parms, I_RemoteServerManager remoteServerMgr,
		I_ManagementSession session, ParamList paramList) {
		try {
			String sessionId = session.getSessionId();
			I_RemoteUserManagement userMgr = remoteServerMgr.getRemoteUserManager(sessionId);
			
			// Lines are collected first and printed by one printLines call at the end, so if any
			// remote read throws, the catch reports the error and none of the partial listing is
			// shown.
			Vector output = new Vector();
			// The helper order fixes the output order: connection, then mappings, then import
			// options, each group closed by a blank line.
			appendConnectionInfo(userMgr, sessionId, output);
			appendMappingInfo(userMgr, sessionId, output);
			appendImportOptions(userMgr, sessionId, output);
			// LDAP settings are read by their numeric parameter ids
			output.add("User group for import:          " +
				userMgr.getParameter(sessionId, 16));
			output.add("");
			output.add("Search criteria for import:");
			output.add("Scope:                          " +
				userMgr.getParameter(sessionId, 17));
			// Parameter 18 is printed on its own line with no label, directly under the Scope
			// line.
			output.add(userMgr.getParameter(sessionId, 18));
			ConsoleOutput.printLines(output, paramList);
		}
		catch (Exception e) {
			// The exception is reported first and the fixed summary message follows it.
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Error in showing ldap settings information.",
				paramList);
		}
	}		

	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#printUsage(ParamList)
	 */
	public void printUsage(ParamList paramList) {
		String commandHelp =
				"Displays all the LDAP import settings.\n" + 
				"These can be set with the following commands:\n" +
				"'set ldapconnection', 'set ldapmappings', 'set ldapdeleteothers',\n" +
				"'set ldapoverwrite' and 'set ldapusergroup'.\n" +
				"You can limit the search results by using the 'show ldapusers' command.\n";

		ConsoleOutput.printMessage(commandHelp, paramList);
		ConsoleOutput.printMessage("Correct syntax: " + commandName,
			paramList);
	}

	/**
	 * Append connection parameters information lines to the given Vector.
	 */
	private void appendConnectionInfo(I_RemoteUserManagement userMgr,
		String sessionId, Vector lines) throws Exception {
		// Host, root and authentication method are read per session from the user manager, while
		// the three security lines come from the inherited bind getters, which take neither the
		// session nor the manager.
		lines.add("LDAP connection information:");
		lines.add("Host:                           " +
			userMgr.getParameter(sessionId, 2));
		lines.add("Root:                           " +
			userMgr.getParameter(sessionId, 3));
		lines.add("Security authentication method: " + 
			userMgr.getParameter(sessionId, 5));
		lines.add("Security principal:            " +
			getBindUser());
		lines.add("Security credentials:          " +
			getBindPassword());
		lines.add("Security protocol:             " +
			getBindSecret());
		lines.add("");
	}
	
	/**
	 * Append the mappings information lines to the given Vector.
	 */
	private void appendMappingInfo(I_RemoteUserManagement userMgr,
		String sessionId, Vector lines) throws Exception {
		lines.add("LDAP mappings information:");
		lines.add("Username mapping:               " +
			userMgr.getParameter(sessionId, 9));
		lines.add("Password mapping:               " +
			userMgr.getParameter(sessionId, 10));
		lines.add("Last name mapping:              " +
			userMgr.getParameter(sessionId, 11));
		lines.add("First name mapping:             " +
			userMgr.getParameter(sessionId, 12));
		lines.add("Street address mapping:         " +
			userMgr.getParameter(sessionId, 13));
		lines.add("Terminals mapping:              " +
			userMgr.getParameter(sessionId, 14));
		lines.add("User groups mapping:            " +
			userMgr.getParameter(sessionId, 15));
		lines.add("");
	}
	
	/**
	 * Append the import options lines to the given Vector.
	 */
	private void appendImportOptions(I_RemoteUserManagement userMgr,
		String sessionId, Vector lines) throws Exception {
		// Parameter 6 takes priority: when it is true, the confirmation line is written and
		// parameter 7 is never read. Only when parameter 6 is false does parameter 7 choose
		// between overwriting and skipping users with the same username.
		if (getBooleanParameter(6, userMgr, sessionId)) {
			lines.add("Confirming user overwriting. Note: overwriting " +
				"in scripts.");
		}
		else {
			if (getBooleanParameter(7, userMgr, sessionId)) {
				lines.add("Overwriting users with the same username.");
			}
			else {
				lines.add("Not importing users with the same username.");
			}
		}
		// Parameter 8 is independent of the two above and always adds exactly one delete-or-keep
		// line.
		if (getBooleanParameter(8,
				userMgr, sessionId)) {
			lines.add("Deleting users not found in LDAP import.");
		}
		else {
			lines.add("Keeping users not found in LDAP import.");
		}
		lines.add("");
	}
}
