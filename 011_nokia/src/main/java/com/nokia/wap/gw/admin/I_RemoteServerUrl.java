/*
 * Remote view of one server URL and its access rules: an int access type plus an allowed list and
 * a denied list, each holding users and user groups. Users are added by numeric id or by name, one
 * at a time or as arrays. They can be removed from either list or moved straight from one list to
 * the other. Every call takes the server alias first and can fail with RemoteException or
 * ServerException.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface I_RemoteServerUrl extends Remote {
    
        public String getUrl(String alias) throws RemoteException, ServerException;

	public int getAccessType(String alias) throws RemoteException, ServerException;
	
	public void setAccessType(String alias, int accessType) throws RemoteException, ServerException;	
	    
        public I_RemoteUser[] getAllowedUsers(String alias) throws RemoteException, ServerException;

 	public I_RemoteUserGroup[] getAllowedUserGroups(String alias) throws RemoteException, ServerException;
	
	public void addAllowed(String alias, int userId) throws RemoteException, ServerException;
			
	public void addAllowed(String alias, int[] userId) throws RemoteException, ServerException;
			
	public void addAllowed(String alias, String userName) throws RemoteException, ServerException;
			
	public void addAllowed(String alias, String[] userNames) throws RemoteException, ServerException;
						
	public void removeAllowed(String alias, int userId) throws RemoteException, ServerException;
		
	public void removeAllowed(String alias, String userName) throws RemoteException, ServerException;
	
	/**
	 * Moves a user from the allowed list to the denied list in one remote call, so a caller does
	 * not need separate removeAllowed and addDenied calls that could leave the user in neither
	 * list if the second one failed.
	 */
	public void moveToDenied(String alias, int userId) throws RemoteException, ServerException;
			
	public void moveToDenied(String alias, String userName) throws RemoteException, ServerException;
        
        public I_RemoteUser[] getDeniedUsers(String alias) throws RemoteException, ServerException;

 	public I_RemoteUserGroup[] getDeniedUserGroups(String alias) throws RemoteException, ServerException;
	
	public void addDenied(String alias, int userId) throws RemoteException, ServerException;
			
	public void addDenied(String alias, int[] userId) throws RemoteException, ServerException;

	public void addDenied(String alias, String userName) throws RemoteException, ServerException;


	public void addDenied(String alias, String[] userNames) throws RemoteException, ServerException;
								
	public void removeDenied(String alias, int userId) throws RemoteException, ServerException;
		
	public void removeDenied(String alias, String userName) throws RemoteException, ServerException;
	
	public void moveToAllowed(String alias, int userId) throws RemoteException, ServerException;
			
	public void moveToAllowed(String alias, String userName) throws RemoteException, ServerException;
		
}
