/*
 * Remote entry point that the gateway binds as "ManagementServer" in the RMI registry: clients
 * check the version, open a management session with a user name and password digest, and the
 * shutdown tool asks it to stop the gateway.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.net.UnknownHostException;
import java.rmi.server.ServerNotActiveException;

public interface I_ManagementServer extends Remote {

    public void testConnection()
	throws RemoteException, ServerException;

    public void disconnect(I_ManagementSession managementSession)
	throws RemoteException, ServerException;

    public boolean nop()
	throws RemoteException;

    public I_ManagementSession createManagementSession(String userId, byte[] password)
	throws RemoteException, ServerException;

    public void doPriviledgedShutdown()
	throws RemoteException, ServerException, ServerNotActiveException, UnknownHostException;

    public String getVersion()
	throws RemoteException;

    public String getServerVersion()
	throws RemoteException;
}
