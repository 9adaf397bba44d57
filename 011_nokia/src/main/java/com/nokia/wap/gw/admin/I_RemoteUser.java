/*
 * Remote view of one user record: its groups and terminals, its name and street address fields,
 * numeric id, username, password bytes and visible name. Each getter takes the server name and can
 * fail with RemoteException or ServerException.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface I_RemoteUser extends Remote {
    
    public I_RemoteUserGroup[] getGroups(String serverName)
	throws RemoteException,ServerException;
    
    public String[] getGroupNames(String serverName)
	throws RemoteException,ServerException;
    
    public void removeGroup(String serverName, String groupName)
	throws RemoteException,ServerException;


    public I_RemoteTerminal[] getTerminals(String serverName)
	throws RemoteException,ServerException;

    // removes a terminal, if it is the last terminal for a user, the user is also removed
    public void removeTerminal(String serverName, String terminalId)
	throws RemoteException,ServerException;

    public String getLastName(String serverName)
	throws RemoteException,ServerException;
    
    public String getFirstName(String serverName)
	throws RemoteException,ServerException;
    
    public String getUserStreetAddress(String serverName)
	throws RemoteException,ServerException;
                        
    /**
     * This numeric id is the value that the int userId parameters of I_RemoteUserGroup,
     * I_RemoteServerUrl and I_RemoteUserManagement expect.
     */
    public int getUserId(String serverName)
	throws RemoteException,ServerException;
    
    public String getUsername(String serverName)
	throws RemoteException,ServerException;
 
    /**
     * The password comes back as raw bytes, the same form that createUser and updateUser in
     * I_RemoteUserManagement accept.
     */
    public byte[] getUserPassword(String serverName)
	throws RemoteException,ServerException;

    public String getVisibleName(String serverName)
	throws RemoteException,ServerException;

}
