/*
 * Remote view of the administrator who opened a session: user name, password digest, language.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface I_RemoteAdminUser extends Remote {

    public String getUsername(String sessionId)
	throws RemoteException, ServerException;

    public byte[] getPassword(String sessionId)
	throws RemoteException, ServerException;

    public String getCountry(String sessionId)
	throws RemoteException, ServerException;

    public String getLanguage(String sessionId)
	throws RemoteException, ServerException;

    public boolean isDefaultAdmin()
	throws RemoteException, ServerException;
}
