/*
 * Remote view of user authentication: whether it is required, expiry time, user id forwarding
 * and the authentication modules with the active one.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Settings come in pairs of a setter and a matching query, such as requireAuthentication with
 * isAuthenticationRequired and enableExpirationTime with isExpirationTimeEnabled, and each takes
 * the session id first.
 */
public interface I_RemoteAuthenticationManager extends Remote {

    public void requireAuthentication(String sessionId, boolean require)
	throws RemoteException, ServerException;

    public boolean isAuthenticationRequired(String sessionId)
	throws RemoteException, ServerException;

    public void enableExpirationTime(String sessionId, boolean enable)
	throws RemoteException, ServerException;

    public boolean isExpirationTimeEnabled(String sessionId)
	throws RemoteException, ServerException;

    /**
     * The expiration time is a value of its own, separate from the on/off flag set by
     * enableExpirationTime.
     */
    public void setExpirationTime(String sessionId, long timeout)
	throws RemoteException, ServerException;

    public long getExpirationTime(String sessionId)
	throws RemoteException, ServerException;

    public void enableUserIdForwarding(String sessionId, boolean enable)
	throws RemoteException, ServerException;

    public boolean isUserIdForwardingEnabled(String sessionId)
	throws RemoteException, ServerException;

    /**
     * I_RemoteAuthenticationModule is itself a Remote interface, so its calls also take the
     * session id and may fail with RemoteException; setActiveAuthModule names a module and takes a
     * flag.
     */
    public I_RemoteAuthenticationModule[] getAuthModules(String sessionId)
	throws RemoteException, ServerException;

    public I_RemoteAuthenticationModule getActiveAuthModule(String sessionId)
	throws RemoteException, ServerException;

    public void setActiveAuthModule(String sessionId, String authModuleName, boolean active)
	throws RemoteException, ServerException;
}
