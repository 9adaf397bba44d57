/*
 * Sets the LDAP directory connection from up to six positional arguments. validate only counts the
 * words, requiring two to six. execute walks the positions in order: the first three are written
 * to the user manager with setParameter under fixed parameter ids, and the last three go to bind
 * helpers inherited from LdapCommandBase. No call is made for an argument that is left off.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 *	A command to set LDAP directory connection parameters.
 */

public class SetLdapConnectionCommand extends LdapCommandBase {

	private static final String COMMAND_NAME = "set ldapconnection";

	/**
	 *	Returns the user interface name of this command.
	 *
	 *	@return The name of the command.
	 */
	public String getName() {
		return COMMAND_NAME;
	}

	/**
	 *	Validates the arguments of the command.
	 *
	 *	@param args Arguments of the command.
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 *	@return <code>true</code> If the command is correct, otherwise <code>false</code>
	 */
	public boolean validate(String args, ParamList paramList) {
		String[] params = CommandBase.split(args, COMMAND_NAME);

		// Fewer than two words lacks the required host and root, and seven or more exceeds the six
		// positions execute reads; e.g. "set ldapconnection h" is rejected while "set
		// ldapconnection h c=fi" passes.
		if (params.length <= 1 || params.length >= 7) {
			ConsoleOutput.printMessage("Invalid syntax: " + args, paramList);
			printUsage(paramList);
			return false;
		}
		return true;
	}

	/**
	 *	Process a set ldap connection command.
	 *
	 *	@param args Arguments of the command.
	 *	@param serverManager Server manager reference.
	 *	@param session Management sessin reference.
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void execute(String args, I_RemoteServerManager serverManager, I_ManagementSession session, ParamList paramList) {
		try {
			String sessionId = session.getSessionId();
			I_RemoteUserManagement usermgr;
			String[] params = CommandBase.split(args, COMMAND_NAME);

			usermgr = serverManager.getRemoteUserManager(sessionId);

			// The length guards follow the usage order host, root, securityMethod,
			// securityPrincipal, securityCredentials, securityProtocol. Each later position is
			// sent only when present, so trailing optional values can be omitted, but a later one
			// cannot be given without the ones before it.
			if (params.length > 0) {

				if (params[0].indexOf("://") < 0)
					params[0] = "ldap://" + params[0];
				usermgr.setParameter(sessionId, 2, params[0]);
			}
			if (params.length > 1) {
				usermgr.setParameter(sessionId, 3, params[1]);
			}
			if (params.length > 2) {
				usermgr.setParameter(sessionId, 5, params[2]);
			}
			if (params.length > 3) {
				setBindUser(params[3]);
			}
			if (params.length > 4) {
				setBindPassword(params[4]);
			}
			if (params.length > 5) {
				setBindSecret(params[5]);
			}
			// The calls above are made one by one, so an exception partway leaves the earlier
			// values already sent and prints the failure message.
			ConsoleOutput.printMessage("Ldap connection information set.", paramList);
		} catch(Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Error in setting ldap connection information.", paramList);
		}
	}

	/**
	 *	Prints the usage of the command.
	 *
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void printUsage(ParamList paramList) {
		ConsoleOutput.printMessage("Sets the required arguments for establishing a connection\n"
			+ "to the LDAP directory.\n"
			+ "- host:                The URL of the LDAP host.\n"
			+ "- root:                The root node of the LDAP directory.\n"
			+ "- securityMethod:      The selected security method.\n"
			+ "- securityPrincipal:   For example, a username.\n"
			+ "- securityCredentials: For example, a password.\n"
			+ "- securityProtocol:    The selected security protocol.\n"
			+ "Example: set ldapconnection ldap://ldap.corp.example c=fi none\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <host> <root> [<securityMethod>]\n"
			+ "     [<securityPrincipal>] [<securityCredentials>] [<securityProtocol>]", paramList);
	}

}
