/*
 * Remote view of one bearer network type: id, network, bearer and address type names.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface I_RemoteBearerNetworkType extends Remote {

    public int getNetworkTypeId(String sessionId)
	throws RemoteException, ServerException;

    public String getNetworkType(String sessionId)
	throws RemoteException, ServerException;

    public String getBearerType(String sessionId)
	throws RemoteException, ServerException;

    public String getAddressType(String sessionId)
	throws RemoteException, ServerException;
}
