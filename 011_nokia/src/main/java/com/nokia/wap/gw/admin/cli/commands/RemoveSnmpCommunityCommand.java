/*
 * Deletes one SNMP community by name from the console. validate hands the argument check to the
 * inherited validateArgs, and execute fetches the current community list to confirm the name
 * exists before asking the SNMP manager to remove it. Any exception, including the not-found case
 * raised here, is reported through ConsoleOutput and followed by a generic failure line.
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
 *	A command to delete an snmp community.
 */

public class RemoveSnmpCommunityCommand extends SnmpCommand {

	private static final String COMMAND_NAME = "remove snmp community";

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
		// execute reads only params[0], relying on this check to guarantee that it exists.
		return validateArgs(args, COMMAND_NAME, new boolean[] { false }, paramList);
	}

	/**
	 *	Process a remove community command.
	 *
	 *	@param args Arguments of the command.
	 *	@param serverManager Server manager reference.
	 *	@param session Management sessin reference.
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void execute(String args, I_RemoteServerManager serverManager, I_ManagementSession session, ParamList paramList) {
		I_RemoteSNMPManager manager;

		try {
			String communityName;
			String[] params = split(args, COMMAND_NAME);

			communityName = params[0];
			manager = serverManager.getRemoteSNMPManager(session.getSessionId());
			I_SnmpCommunity[] communities = manager.getCommunities(session.getSessionId());
			// Looking the name up first turns a missing community into an explicit "not found"
			// message instead of depending on how removeCommunity treats an unknown name; the
			// lookup result is used only for that test.
			I_SnmpCommunity community = findCommunity(communities, communityName);
			if (community == null)
				throw new ServerException(1, "Community " + communityName + " not found.");

			// Removal is by name, and the success line is printed only if this call returns
			// without throwing.
			manager.removeCommunity(session.getSessionId(), communityName);
			ConsoleOutput.printMessage("Community removed.", paramList);
		} catch(Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Can't remove a community.", paramList);
		}
	}

	/**
	 *	Prints the usage of the command.
	 *
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void printUsage(ParamList paramList) {
		ConsoleOutput.printMessage("Removes a community.\n"
			+ "- name: The name of the community to be removed.\n"
			+ "Example: remove snmp community myCommunity\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <name>", paramList);
	}
}
