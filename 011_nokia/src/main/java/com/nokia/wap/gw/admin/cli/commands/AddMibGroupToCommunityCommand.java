/*
 * Implements 'add mibgroup to community <mibGroup> <communityName>'. execute looks up the
 * community, confirms the MIB group is among all groups the server offers, builds a new group
 * array with the MIB group appended, and passes the changed community back to addCommunity. Every
 * error, including a missing community or group, ends in the catch that prints the error and a
 * generic failure line.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;

import java.rmi.RemoteException;

/**
 * Adds a MIB group to community.
 *
 */
public class AddMibGroupToCommunityCommand extends SnmpCommand {

	private static final String COMMAND_NAME = "add mibgroup to community";
	
	public String getName() {
		return COMMAND_NAME;
	}
		
	public boolean validate(String aCommand, ParamList someArgs) {
		
		String[] arguments = split(aCommand, COMMAND_NAME);
		
		// Both names must be present and non-empty, so a single argument or a third one is
		// rejected.
		if (arguments.length == 2 && arguments[0].length() > 0 && arguments[1].length() > 0)
			
			return true;
		
		ConsoleOutput.printMessage("Invalid syntax: " + aCommand, someArgs);
		printUsage(someArgs);
		return false;
	}
		
	public void execute(String aCommand, I_RemoteServerManager aMgr, I_ManagementSession aSession, ParamList someArgs) {
		
		try {
			
			String[] arguments = split(aCommand, COMMAND_NAME);
			String mibGroupName = arguments[0];
			String communityName = arguments[1];
			
			String user = aSession.getSessionId();
			I_RemoteSNMPManager snmpManager = aMgr.getRemoteSNMPManager(user);			
			I_SnmpCommunity community = findCommunity(snmpManager.getCommunities(user), communityName);
			
			// The community is checked before the MIB group, so when both are missing only the
			// community error is reported.
			if (community == null)
				
				throw new ServerException(1, "Community " + communityName + " not found.");
			
			//check that the MIB group exists at all
			checkMibGroupExists(snmpManager, user, mibGroupName);
			
			//Check that the MIB group is not already added to this community
			
			String[] groups = community.getGroups();
			String[] newGroups;
			
			if (groups != null) {
				
				// The new array has one slot more than the old list; the loop copies the old names
				// and the last slot is filled afterwards, e.g. {a, b} plus c becomes {a, b, c}.
				newGroups = new String[groups.length + 1];
				
				for (int i = 0; i < groups.length; i++) {
					
					if (groups[i].equals(mibGroupName)) {
						
						ConsoleOutput.printMessage("Community " + communityName +
								" already has MIB group " + mibGroupName + ".", someArgs);
						// A duplicate returns at once, before setGroups or addCommunity is called,
						// so nothing is stored and no error is reported.
						return;
					}
					
					newGroups[i] = groups[i];
				}
				
			} else {				
				
				// A community with no group list gets a one-element array holding only the new
				// group.
				newGroups = new String[1];
			}
			
			newGroups[newGroups.length - 1] = mibGroupName;
			community.setGroups(newGroups);
			
			//Finally, store the updated community
			snmpManager.addCommunity(user, community);			
			ConsoleOutput.printMessage("MIB group " + mibGroupName + " added.", someArgs);
			
		} catch (Exception e) {
			ConsoleOutput.reportError(e, someArgs);
			ConsoleOutput.printMessage("Can't add a MIB group.", someArgs);
		}
	}

	public void printUsage(ParamList someArgs) {
		
		ConsoleOutput.printMessage("Adds a MIB group to a SNMP community.\n" +
				"The MIB group must be one of the available groups,\nwhich you can see by using the 'show mibgroups' command.\n" +
				"- mibGroup:      The name of the MIB group to be added.\n" + 
				"- communityName: The name of the community.\n" + 
				"Example: add mibgroup to community system myCommunity\n", someArgs);
		
		ConsoleOutput.printMessage("Correct syntax: add mibgroup to community <mibGroup> <communityName>", someArgs);
	}
	
	/**
	 * Throws a ServerException with code 1 unless the name exactly equals, case-sensitively, one
	 * of the names from getAllMIBGroups; a null list counts as not found.
	 */
	private void checkMibGroupExists(I_RemoteSNMPManager snmpManager, String user, String mibGroupName) throws ServerException, RemoteException {
		
		String[] mibGroups = snmpManager.getAllMIBGroups(user);
		boolean found = false;

		if (mibGroups != null) {
			
			for (int i = 0; i < mibGroups.length; i++) {
				
				if (mibGroupName.equals(mibGroups[i])) {				
					found = true;
					break;
				}
			}
		}
		
		if (!found) {
			
			throw new ServerException(1, "MIB group " + mibGroupName + " not found.");
		}
	}
}
