/*
 * Removes a MIB group from an SNMP community by rewriting its group list. execute fetches all
 * communities, picks the named one with the inherited findCommunity, builds a new array without
 * the group and passes the edited community back through addCommunity. If the community or the
 * group is missing, a ServerException is thrown inside the try, so nothing is written and the
 * catch prints the error.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;

import java.util.Vector;

/**
 * Removes a MIB group from a specific SNMP community.
 */
public class RemoveMibGroupFromCommunityCommand extends SnmpCommand
{
	/** The name of this command. */
	private static final String COMMAND_NAME = "remove mibgroup from community";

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
		// Exactly two non-empty arguments are required, the MIB group first and the community name
		// second; 'remove mibgroup from community system myCommunity' passes.
		if(argument.length != 2 || argument[0].length() <= 0 || argument[1].length() <= 0)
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
			String [] argument = split(args, COMMAND_NAME);
			String mibGroup = argument[0];
			String communityName = argument[1];
			String sessionID = management.getSessionId();
			I_RemoteSNMPManager snmpAdminRemote = server.getRemoteSNMPManager(sessionID);
			// A null result from findCommunity is turned into a 'not found' error before any group
			// is touched.
			I_SnmpCommunity community = findCommunity(snmpAdminRemote.getCommunities(sessionID), communityName);
			if(community == null)
				throw new ServerException(1, "Community "+communityName+" not found.");
			String [] groups = community.getGroups();
			boolean groupFound = false;
			Vector newGroups = new Vector();
			// A null group list is treated as empty, which then fails the not-found check below.
			if(groups != null)
			{
				for(int i=0; i<groups.length; i++)
				{
					// Every entry equal to the group is dropped, not just the first: {system,
					// interfaces, system} minus 'system' leaves {interfaces}. The comparison is
					// exact and case-sensitive.
					if(groups[i].equals(mibGroup))
						groupFound = true;
					else
						newGroups.add(groups[i]);
				}
			}
			if(groupFound == false)
				throw new ServerException(1, "MIB group "+mibGroup+" not found.");
			// The Vector is copied into a String array of exactly its size because setGroups takes
			// an array.
			String [] updatedGroups = new String [newGroups.size()];
			newGroups.copyInto(updatedGroups);
			community.setGroups(updatedGroups);
			// setGroups changed only the community object obtained from getCommunities;
			// addCommunity is the call that passes the edited community back to the SNMP manager.
			snmpAdminRemote.addCommunity(sessionID, community);
			ConsoleOutput.printMessage("MIB group "+mibGroup+" removed.", params);
		}
		catch(Exception e)
		{
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't remove a MIB group.", params);
		}
	}
	
    /**
     * Prints usage information for this command to the console.
     * @param params List of command line parameters.
     */
	public void printUsage(ParamList params)
	{
		String usageText = "Removes a MIB group from a SNMP community.\n"+
			"- mibGroup:      The name of the MIB group to be removed.\n"+
			"- communityName: The name of the community.\n"+
			"Example: remove mibgroup from community system myCommunity\n";
		ConsoleOutput.printMessage(usageText, params);
		String syntaxText = "Correct syntax: remove mibgroup from community <mibGroup> <communityName>";
		ConsoleOutput.printMessage(syntaxText, params);
	}

}
