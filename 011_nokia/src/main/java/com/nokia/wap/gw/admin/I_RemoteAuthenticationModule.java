/*
 * Remote view of one authentication module: its servlet name and description.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface I_RemoteAuthenticationModule extends Remote {

    public String getServletName(String sessionId)
	throws RemoteException, ServerException;

    public String getDescription(String sessionId)
	throws RemoteException, ServerException;
}
