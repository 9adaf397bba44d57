/*
 * Remote view of the bearer adapters: create, remove, start and stop them by display name, and
 * list adapter types and network types.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Adapters are named by display name for removal, start and stop. addBearerAdapter takes a type
 * string and the new display name, and getBearerAdapterTypes lists type strings.
 */
public interface I_RemoteBearerManager extends Remote {

    public void addBearerAdapter(String sessionId, String adapterType, String displayName)
	throws ServerException, RemoteException;

    public void removeBearerAdapter(String sessionId, String displayName)
	throws ServerException, RemoteException;

    public I_RemoteBearerAdapter[] getBearerAdapters(String sessionId)
	throws ServerException,RemoteException;

    public void startBearerAdapter(String sessionId, String displayName)
	throws ServerException, RemoteException;

    public void stopBearerAdapter(String sessionId, String displayName)
	throws ServerException, RemoteException;

    public String[] getBearerAdapterTypes(String sessionId)
	throws ServerException, RemoteException;

    /**
     * getBearerNetworkType looks up one network type by its int id, while getAllBearerNetworkTypes
     * returns the whole list.
     */
    public I_RemoteBearerNetworkType[] getAllBearerNetworkTypes(String sessionId)
	throws ServerException, RemoteException;

    public I_RemoteBearerNetworkType getBearerNetworkType(String sessionId, int networkTypeId)
	throws ServerException, RemoteException;
}
