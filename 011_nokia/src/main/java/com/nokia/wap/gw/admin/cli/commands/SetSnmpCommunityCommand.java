/*
 * Edits an existing SNMP community from the console. validate checks that exactly three non-empty
 * words follow the command name and that the third parses as an access mode. execute then looks
 * the old name up in the server's community list, refuses a rename onto a name already taken,
 * updates the fetched community object and sends it back through the SNMP manager. Both methods
 * split the raw argument string the same way, so execute relies on validate having run first to
 * guarantee three parameters. Every failure in execute, including the ServerExceptions it throws
 * itself, ends in the same catch and is reported there, never rethrown.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;

/**
 *	A command to set the details of an snmp community.
 */

public class SetSnmpCommunityCommand extends SnmpCommand {

	private static final String COMMAND_NAME = "set snmp community";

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
		boolean result = true;
		String[] params = split(args, COMMAND_NAME);

		// A parseAccessMode result of 0 is treated as an unrecognised mode; the usage text lists r
		// and rw as the forms to type.
		if (! (params.length == 3
			      && params[0].length() > 0
			      && params[1].length() > 0
			      && params[2].length() > 0
			      &&
			        parseAccessMode(params[2]) != 0
			  )
			) {
			ConsoleOutput.printMessage("Invalid syntax: " + args, paramList);
			printUsage(paramList);
			result = false;
		}
		return result;
	}

	/**
	 *	Process a set community command.
	 *
	 *	@param args Arguments of the command.
	 *	@param serverManager Server manager reference.
	 *	@param session Management sessin reference.
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void execute(String args, I_RemoteServerManager serverManager, I_ManagementSession session, ParamList paramList) {
		I_RemoteSNMPManager manager;

		try {
			String oldCommunityName;
			String newCommunityName;
			char accessMode;
			I_SnmpCommunity community;
			String[] params = split(args, COMMAND_NAME);

			oldCommunityName = params[0];
			newCommunityName = params[1];
			accessMode = parseAccessMode(params[2]);
			manager = serverManager.getRemoteSNMPManager(session.getSessionId());
			I_SnmpCommunity[] communities = manager.getCommunities(session.getSessionId());
			// A null result means no community with the old name was found; the ServerException
			// built below is caught by this method's own catch and passed to reportError before
			// the generic failure line.
			community = findCommunity(communities, oldCommunityName);
			if (community == null)
				throw new ServerException(1, "Community " + oldCommunityName + " not found.");

			// The duplicate check is skipped when the name stays the same, since the lookup would
			// otherwise find the community itself; e.g. "set snmp community a a rw" only changes
			// the access level.
			if (! oldCommunityName.equals(newCommunityName)) {
				if (findCommunity(communities, newCommunityName) != null)
					throw new ServerException(1, "Community " + newCommunityName + " already exists.");
			}

			community.setName(newCommunityName);
			community.setAccessLevel(accessMode);
			
			// An unchanged name is sent with addCommunity, while a rename goes through
			// replaceCommunity, the only call here that carries the old name alongside the updated
			// object.
			if (oldCommunityName.equals(newCommunityName)) {
				manager.addCommunity(session.getSessionId(), community);
			}
			else {
				manager.replaceCommunity(session.getSessionId(), oldCommunityName, community);
			}
			ConsoleOutput.printMessage("Community " + oldCommunityName + " edited.", paramList);
		} catch(Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Can't edit a community.", paramList);
		}
	}

	/**
	 *	Prints the usage of the command.
	 *
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void printUsage(ParamList paramList) {
		ConsoleOutput.printMessage("Updates the information about a specific community.\n"
			+ "- oldName: The community to be updated\n"
			+ "- newName: The new name.\n"
                        + "- accessType: r = read-only\n"
                        + "              rw = read-write\n"
			+ "Example: set snmp community myCommunity myCommunity rw\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <oldName> <newName> <accessType>", paramList);
	}
}
