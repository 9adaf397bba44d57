/*
 * Remote view of one named user group that lists its members and adds or removes them by numeric
 * user id, either one at a time or as a batch through addUsers; every call takes the server name.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface I_RemoteUserGroup extends Remote {
    
    public String getName(String serverName)
	throws RemoteException,ServerException;

    public I_RemoteUser[] getUsers(String serverName)
	throws RemoteException,ServerException;

    public void addUser(String serverName, int userId)
	throws RemoteException,ServerException;

    public void addUsers(String serverName, int[] userIds)
	throws RemoteException,ServerException;

    public void remove(String serverName, int userId)
	throws RemoteException,ServerException;
}
