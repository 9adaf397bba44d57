/*
 * Exposes one user group to remote admin clients over RMI. Each remote method first hands the
 * caller's session ID to the server manager's validateSession, and only then reads or changes the
 * wrapped group. Members come back as freshly built RemoteUserImpl objects that share this
 * object's server manager and client context. Each addition or removal is written to the admin log
 * after the group has been changed.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.UserAccount;
import com.nokia.wap.gw.usermgmt.UserGroup2;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

/* *******************************************************************************
 * @class:  RemoteUserGroupImpl
 * 
 * @desc: Remote access to a group of users in the Database.
 *        A group is made up of several individual users.
 *            
 * ********************************************************************************* */
public class RemoteUserGroupImpl extends UnicastRemoteObject implements I_RemoteUserGroup
{
    private RemoteServerManagerImpl serverManager;
    private SessionLogger adminLog;
    private GatewayContext clientContext;
    /**
     * The group that every method reads or changes; it is set once in the constructor and never
     * replaced.
     */
    private UserGroup2 group;

    public RemoteUserGroupImpl(RemoteServerManagerImpl serverManager, GatewayContext clientContext, UserGroup2 group) throws java.rmi.RemoteException, ServerException  {
      this.group = group;
      this.serverManager = serverManager;
      this.clientContext = clientContext;
      // The admin log is taken from the server manager once, at construction, and every logging
      // call below reuses it.
      adminLog = serverManager.getAdminLog();     
    }

    public String getName(String sessionID) throws java.rmi.RemoteException, ServerException  {
      serverManager.validateSession(sessionID);
      return this.group.getName();
    } 
    
    public I_RemoteUser[] getUsers(String sessionID) throws java.rmi.RemoteException, ServerException  {
      serverManager.validateSession(sessionID);
      
      Vector users = this.group.getUsers();
      // A null member Vector is passed back as null rather than as an empty array, while an empty
      // Vector yields a zero-length array.
      if (users == null) {
        return null;
      }
      
      I_RemoteUser[] returedUsers = new I_RemoteUser[users.size()];
      
      int i = 0;
      for (Enumeration e = users.elements(); e.hasMoreElements();) {
        UserAccount user = (UserAccount)e.nextElement();
        // Each call builds a new RemoteUserImpl per member, and each one is exported because it is
        // a UnicastRemoteObject, so repeated calls never return the same objects.
        returedUsers[i] = new RemoteUserImpl(this.serverManager, this.clientContext, user);
        i++;
      }
      return returedUsers;
    } 

    public void addUser(String sessionID, int userId) throws java.rmi.RemoteException, ServerException  {
      serverManager.validateSession(sessionID);
      
      // The log entry is written only after addUser returns, so if addUser throws, nothing is
      // logged.
      this.group.addUser(userId);

      // Log addition of user
      adminLog.logEvent(sessionID, 18903046, new Object[] {(new Integer(userId)).toString(), this.group.getName()});
    }

    public void addUsers(String sessionID, int[] userIds) throws java.rmi.RemoteException, ServerException  {
      serverManager.validateSession(sessionID);
      this.group.addUsers(userIds);
            
      // Log addition of users.  Report first added user Id if more than one id.
      String temp[] = new String[2];
      // Only the first ID is logged: {7} logs "7", {7, 9, 12} logs "7, ...", and a null or empty
      // array logs an empty string. The group name always goes in the second slot.
      if (userIds != null && userIds.length != 0) {
        if (userIds.length == 1) {
          temp[0] = (new Integer(userIds[0])).toString();
        }
        else {
          temp[0] = (new Integer(userIds[0])).toString() + ", ...";        
        }
      }
      else {
        temp[0] = "";
      }
      temp[1] = this.group.getName();
      adminLog.logEvent(sessionID, 18903046, temp);
    }

    public void remove(String sessionID, int userId) throws java.rmi.RemoteException, ServerException  {
      serverManager.validateSession(sessionID);
      this.group.setUserAdmin( userId , false);
      
      // Log removal of user
      adminLog.logEvent(sessionID, 19009542, new Object[] {(new Integer(userId)).toString(), this.group.getName()});
    } 

    /**
     * Package-private; it returns the wrapped group itself without calling validateSession.
     */
    UserGroup2 getLocalUserGroup () throws java.rmi.RemoteException, ServerException {
      return group;
    }
}
