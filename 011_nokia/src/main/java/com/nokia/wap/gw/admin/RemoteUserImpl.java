/*
 * Exposes one user's directory entry to remote admin clients; each remote method passes the
 * session ID to the server manager's validateSession before reading or changing the user. Group
 * and terminal lists are rebuilt on every call as new RemoteUserGroupImpl and RemoteTerminalImpl
 * wrappers that share this object's server manager and client context, so callers can walk from a
 * user to its groups and back. Removals change the user first and then write an admin log entry
 * holding the user ID and the removed name.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.Terminal;
import com.nokia.wap.gw.usermgmt.UserDirectory2;
import com.nokia.wap.gw.usermgmt.UserGroup3;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

public class RemoteUserImpl extends UnicastRemoteObject implements I_RemoteUser
{
	private RemoteServerManagerImpl serverManager;
	private SessionLogger adminLog;
	private GatewayContext clientContext;
  /**
   * Set once in the constructor; every method reads from or changes this entry.
   */
  private UserDirectory2 user;

	public RemoteUserImpl(RemoteServerManagerImpl serverManager, GatewayContext clientContext, UserDirectory2 user) throws java.rmi.RemoteException, ServerException  {
		this.user = user;
		this.serverManager = serverManager;
		this.clientContext = clientContext;
		adminLog = serverManager.getAdminLog();
	}

  
	public I_RemoteUserGroup[] getGroups(String sessionID) throws java.rmi.RemoteException, ServerException  {
		serverManager.validateSession(sessionID);
		// size() is called directly on the returned Vector, so getUserGroups must return a
		// non-null Vector here; an empty one gives a zero-length array.
		Vector groups = this.user.getUserGroups();
		I_RemoteUserGroup[] returnedGroups = new I_RemoteUserGroup[groups.size()];
		
		int i=0;
		for (Enumeration e = groups.elements(); e.hasMoreElements();) {
			UserGroup3 group = (UserGroup3)e.nextElement();
			// Each element is cast to UserGroup3 and wrapped in a newly exported
			// RemoteUserGroupImpl, so repeated calls never return the same remote objects.
			returnedGroups[i] = new RemoteUserGroupImpl(this.serverManager, this.clientContext, group);
			i++;
		}
		return returnedGroups;
	}		
	
	public String[] getGroupNames(String sessionID) throws java.rmi.RemoteException, ServerException  {
		serverManager.validateSession(sessionID);
		return this.user.getGroupNames();
	}
		

  public void removeGroup(String sessionID, String groupname) throws java.rmi.RemoteException, ServerException  {
		serverManager.validateSession(sessionID);

		// The log step runs only if removeFromGroup returns normally. The entry uses the same
		// event code as RemoteUserGroupImpl.remove, with the user ID as text and the group name.
		this.user.removeFromGroup(groupname,false);
			
		// Log removal of user from group
		adminLog.logEvent(sessionID, 19009542, new Object[] {(new Integer(this.user.getId())).toString(), groupname});
	}

  public I_RemoteTerminal[] getTerminals(String sessionID) throws java.rmi.RemoteException, ServerException  {
		serverManager.validateSession(sessionID);
		
		Vector terminals = this.user.getTerminals();
		I_RemoteTerminal[] returnedTerminals = new I_RemoteTerminal[terminals.size()];
		int i=0;
		for (Enumeration e = terminals.elements(); e.hasMoreElements();) {
			Terminal terminal = (Terminal)e.nextElement();
			// Follows the same pattern as getGroups: one new exported RemoteTerminalImpl per
			// Terminal in the user's Vector.
			returnedTerminals[i] = new RemoteTerminalImpl(this.serverManager, this.clientContext, terminal);
			i++;
		}
		return returnedTerminals;
	}		

  public void removeTerminal(String sessionID, String terminalName) throws java.rmi.RemoteException, ServerException  {
		serverManager.validateSession(sessionID);

		// The terminal is removed before logging, so a failing removeTerminal leaves no log entry.
		this.user.removeTerminal(terminalName);
			
		// Log removal of terminal from user
		adminLog.logEvent(sessionID, 19013638, new Object[] {(new Integer(this.user.getId())).toString(), terminalName});
	}		
	
  public String getLastName (String sessionID) throws java.rmi.RemoteException, ServerException  {
	  serverManager.validateSession(sessionID);
    return this.user.getFullName();
  }  
  
  public String getFirstName (String sessionID ) throws java.rmi.RemoteException, ServerException  {
	  serverManager.validateSession(sessionID);
    return this.user.getDepartment();
  } 
  
  public String getUserStreetAddress (String sessionID) throws java.rmi.RemoteException, ServerException  {
	  serverManager.validateSession(sessionID);
    return this.user.getEmail();
  }  
  
  public int getUserId( String sessionID) throws java.rmi.RemoteException, ServerException {
	  serverManager.validateSession(sessionID);
    return this.user.getId();
  }
  
  public String getUsername (String sessionID) throws java.rmi.RemoteException, ServerException   {
	  serverManager.validateSession(sessionID);
    return this.user.getUsername();
  }  
  
  public byte[] getUserPassword (String sessionID) throws java.rmi.RemoteException, ServerException  {
	  serverManager.validateSession(sessionID);
    return this.user.getPassword();
  }  
  
  public String getVisibleName (String sessionID) throws java.rmi.RemoteException, ServerException {
	  serverManager.validateSession(sessionID);
    return this.user.getDisplayName();
  }

  /**
   * Package-private; it hands same-package code the wrapped entry directly, with no session check.
   */
  UserDirectory2 getLocalUser () throws java.rmi.RemoteException, ServerException {
	  return user;
  }
}
