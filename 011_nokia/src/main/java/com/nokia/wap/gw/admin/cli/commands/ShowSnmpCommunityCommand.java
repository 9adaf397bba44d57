/*
 * Shows SNMP communities as fixed-width text columns for name, access type and MIB groups. With no
 * argument, every community is listed with its groups fitted to the column. With one argument,
 * only the named community is shown, and its group list is not held to the column width.
 * formatHeader and formatCommunity share the width constants, and findCommunity is inherited from
 * SnmpCommand.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;

import java.util.Vector;

/**
 * Command for showing SNMP communities.
 */
public class ShowSnmpCommunityCommand extends SnmpCommand {
	private static final String commandName = "show snmp community";
	
	/**
	 * Column widths shared by the header and the rows, so changing one value keeps titles and data
	 * aligned.
	 */
	private static final int nameWidth = 20;
	private static final int accessWidth = 15;
	private static final int groupsWidth = 40;
	
	/**
	 * Constructor.
	 */
	public ShowSnmpCommunityCommand() {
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
		// No argument lists every community; one argument selects a single community by name; more
		// are rejected with usage.
		if (args.length == 0 || args.length == 1) {
			return true;
		}

		ConsoleOutput.printMessage("Invalid syntax: " + parms, paramList);
		printUsage(paramList);
		return false;
	}

	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#execute(String, I_RemoteServerManager, I_ManagementSession, ParamList)
	 */
	public void execute(String parms, I_RemoteServerManager remoteServerMgr, I_ManagementSession session, ParamList paramList) {
		try {
			String[] args = split(parms, commandName);
			String sessionId = session.getSessionId();

			// Communities are fetched before the argument is looked at, so an empty server list
			// gives the no-communities message even when a name was given.
			I_SnmpCommunity[] communities = remoteServerMgr.getRemoteSNMPManager(sessionId).getCommunities(sessionId);
			if (communities == null || communities.length == 0) {
				ConsoleOutput.printMessage("There are no communities.", paramList);
				return;
			}
			else if (args.length != 1) {
				Vector output = new Vector();
				output.add("SNMP communities:");
				output.add(formatHeader());
				int i;
				for (i = 0; i < communities.length; i++) {
					output.add(formatCommunity(communities[i], false));
				}
				ConsoleOutput.printLines(output, paramList);
			}
			else {
				// print also community groups 
				I_SnmpCommunity community = findCommunity(communities, args[0]);
				if (community == null) {
					ConsoleOutput.printMessage("Community " + args[0] +
						" not found.", paramList);
				}
				else {
					ConsoleOutput.printMessage(formatHeader(), paramList);
					ConsoleOutput.printMessage(formatCommunity(community, true),
						paramList);
				}
			}
		}
		catch (Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Can't get the SNMP communities.", paramList);
		}
	}
	
	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#printUsage(ParamList)
	 */
	public void printUsage(ParamList paramList) {
		String commandHelp =
			"Shows the information about a specific SNMP community.\n" +
			"If you omit the argument, all the communities are shown.\n" +
			"- name: The name of the SNMP community.\n";

		String commandExample =
			"Example: show snmp community myCommunity\n";

		ConsoleOutput.printMessage(commandHelp + commandExample, paramList);
		ConsoleOutput.printMessage("Correct syntax: " + commandName +
			" [<communityName>]", paramList);
	}
	
	/**
	 * Formats the information of one community.
	 * If the given boolean is true, the group list is not limited
	 * to the column width.
	 */
	private String formatCommunity(I_SnmpCommunity community,
		boolean fullGroups) {
		String access = "unknown";
		// The access character maps r to read-only and w to read-write; any other character is
		// shown as unknown.
		char rights = community.getAccessLevel();
		if (rights == 'r') {
			access = "read-only(r)";
		}
		else if (rights == 'w') {
			access = "read-write(rw)";
		}

		String groups = "";
		// With fullGroups, joinTruncated is given -1 instead of groupsWidth, so the single-community view
		// is not limited to the 40-character group column.
		if (fullGroups) {
			groups = ConsoleOutput.joinTruncated(community.getGroups(), -1);
		}
		else {
			groups = ConsoleOutput.joinTruncated(community.getGroups(), groupsWidth);
		}

		return ConsoleOutput.padRight(community.getName(), nameWidth) +
			" " + ConsoleOutput.padRight(access, accessWidth) +
			" " + ConsoleOutput.padRight(groups, groupsWidth);
	}

	/**
	 * Formats the header for the community listing.
	 */
	private String formatHeader() {
		String startLine =
			ConsoleOutput.padRight("Name:", nameWidth) + " " +
			ConsoleOutput.padRight("Access type:", accessWidth) + " " +
			ConsoleOutput.padRight("MIB groups:", groupsWidth) + "\n";
		
		// The dash rule spans the three columns plus the two single-space separators: 20 + 15 + 40
		// + 2 = 77 dashes. It follows a newline, so the returned string holds two lines.
		int lineLength = nameWidth + accessWidth + groupsWidth + 2;
		for (int i = 0; i < lineLength; i++) {
			startLine = startLine + "-";
		}
		return startLine;
	}
}
