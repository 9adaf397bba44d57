/*
 * Puts a user group on the allowed or denied side of a server URL's access lists. validate
 * requires three words: group, URL and mode. execute fetches the group and URL objects and asks
 * the URL to move the group. If that move fails with a ServerException carrying code 9026 after
 * both objects were obtained, addGroupToList adds the group to the chosen list instead. It scans
 * that list first, so a group already present is reported but not added twice.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteServerUrl;
import com.nokia.wap.gw.admin.I_RemoteUserGroup;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public class SetGroupAccessCommand extends CommandBase {

    private static final String commandName="set groupaccess";

    public SetGroupAccessCommand(){
	super();
    }

    public String getName(){
	return commandName;
    }

    public boolean validate(String commandLine, ParamList params){
	String[] p = split(commandLine, commandName);
	if(p.length == 3 && (p[2].equals("allowed") || p[2].equals("denied")))
	    return true;
	ConsoleOutput.printMessage("Invalid syntax: " + commandLine, params);
	printUsage(params);
	return false;
    }

    public void execute(String commandLine,
			I_RemoteServerManager server, 
			I_ManagementSession session,
			ParamList params) {
	// Kept outside the try block so the ServerException handler can fall back to them
	I_RemoteUserGroup oldUserGroup = null;
	I_RemoteServerUrl oldUrl = null;
	// This default matters only if an exception comes before p[2] is read, and in that case the
	// fallback is also skipped because it needs both lookups to have succeeded.
	boolean allowed = true;

	try {
	    String sessionId = session.getSessionId();
	    String[] p = split(commandLine, commandName);
	    // The move itself goes by the name p[0], but this group object must still be fetched
	    // first, because the fallback reads the group's name from it.
	    oldUserGroup = server.getRemoteUserManager(sessionId).getUserGroup(sessionId, p[0]);
        
	    oldUrl = server.getRemoteAccessControl(sessionId).getUrl(sessionId, p[1]);

	    if(p[2].equals("denied")) {
		allowed = false;
		// Set allowed before calling the move, so the ServerException handler passes the requested
		// mode to the fallback.
		oldUrl.moveToDenied(sessionId, p[0]);
	    }
	    else {
		allowed = true;
		oldUrl.moveToAllowed(sessionId, p[0]);
	    }
		
	    ConsoleOutput.printMessage("Group " + p[0] + " moved to " + p[2] + ".", params);
	}
	catch(ServerException se) {
	    // On error 9026 the group is added to the list instead of moved
	    if(se.getErrorCode() == 9026 &&
	       oldUserGroup != null && oldUrl != null)
		addGroupToList(session, oldUserGroup, oldUrl, allowed, params);
	    else {
		// Other server errors, or code 9026 raised before both objects were fetched, are reported
		// like any other failure.
		ConsoleOutput.reportError(se, params);
		ConsoleOutput.printMessage("Can't set group access.", params);
	    }
	}
	catch(Exception e) {
	    ConsoleOutput.reportError(e, params);
	    ConsoleOutput.printMessage("Can't set group access.", params);
	}
    } //execute
    
    public void printUsage(ParamList params) {
	ConsoleOutput.printMessage
	    ("Specifies whether a single user group is allowed or denied\n" +
	     "to access a specific URL.\n" +
	     "Example: set groupaccess heavyusers http://www.acme.example allowed\n", params);
	ConsoleOutput.printMessage
	    ("Correct syntax: set groupaccess <groupName> <urlName> allowed|denied", params);
    } //printUsage

    /**
     * Called only from execute's fallback. It reads the group's name from the remote group object,
     * and the allowed flag picks which list to check and add to.
     */
    private void addGroupToList(I_ManagementSession session,
				I_RemoteUserGroup oldUserGroup, I_RemoteServerUrl oldUrl, 
				boolean allowed, ParamList param) {
	try {
	    String sessionId = session.getSessionId();
	    String groupName = oldUserGroup.getName(sessionId);
	    String newAccessMode = allowed?"allowed":"denied";

	    if(allowed) {
		// Checking first means a group already on the list produces "Group is already in allowed
		// list." and no addAllowed call.
		if(isGroupInList(sessionId, groupName, oldUrl.getAllowedUserGroups(sessionId),
				 allowed, param))
		    return;
		oldUrl.addAllowed(sessionId, groupName);
	    }
	    else {
		if(isGroupInList(sessionId, groupName, oldUrl.getDeniedUserGroups(sessionId),
				 allowed, param))
		    return;
		oldUrl.addDenied(sessionId, groupName);
	    }
		
	    ConsoleOutput.printMessage("Group added to " + newAccessMode + " list.",
				       param);
	} 
	catch(Exception e) {
	    ConsoleOutput.reportError(e, param);
	    ConsoleOutput.printMessage("Can't set group access.", param);
	}
    } //addGroupToList

    /**
     * A linear scan that compares names with equals, making one remote getName call per entry; an
     * empty list returns false. The message is printed here, so callers only need to return.
     */
    private boolean isGroupInList(String sessionId, String groupName,
				  I_RemoteUserGroup[] groupList,
				  boolean allowed, ParamList param)
	throws ServerException, RemoteException {
	for(int i=0;i<groupList.length;i++)
	    if(groupName.equals(groupList[i].getName(sessionId))) {
		ConsoleOutput.printMessage("Group is already in " + 
					   (allowed?"allowed":"denied") + 
					   " list.", param);
		return true;
	    }
	return false;
    } //isGroupInList
}
