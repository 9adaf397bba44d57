/*
 * Remote view of one cipher or key exchange algorithm, which can be enabled or disabled.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface I_RemoteAlgorithm extends Remote {

    public String getName(String sessionId)
	throws RemoteException, ServerException;

    public boolean isEnabled(String sessionId)
	throws RemoteException, ServerException;

    public void setEnabled(String sessionId, boolean enable)
	throws RemoteException, ServerException;
}
