/*
 * Remote view of one administrator's session: its id (passed as the first argument of every
 * manager call), start time, admin user, localized bundles and the server manager.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

public interface I_ManagementSession extends Remote {

    public I_RemoteServerManager getRemoteServerManager()
	throws RemoteException, ServerException;

    public ResourceBundle getBundle(String bundleName)
	throws RemoteException, ServerException;

    public String getSessionId()
	throws RemoteException;

    public long getSessionStartTime()
	throws RemoteException;

    public I_RemoteAdminUser getAdmin()
	throws RemoteException, ServerException;
}
