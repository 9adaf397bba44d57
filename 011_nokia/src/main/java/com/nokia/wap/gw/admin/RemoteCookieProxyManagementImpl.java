/*
 * Server-side remote object that exposes cookie-proxy administration to admin sessions. Each
 * operation first asks the shared RemoteServerManagerImpl to validate the session id, then reads
 * or changes the CookieProxyManagement instance. Operations that change state then record an event
 * in the admin log taken from the server manager. Validation must come first: an exception it
 * throws stops the call before anything is touched or logged.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.seha.filter.cookieproxy.CookieProxyManagement;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;

public class RemoteCookieProxyManagementImpl 
  extends UnicastRemoteObject
  implements I_RemoteCookieProxyManagement {

    /**
     * All four references are set once in the constructor and not reassigned.
     */
    private RemoteServerManagerImpl serverManager = null;
    private SessionLogger adminLog = null;
    private GatewayContext eventLog = null;
    private CookieProxyManagement cookieProxy = null;

    /** Creates a new instance of RemoteCookieProxyManagementImpl */
    public RemoteCookieProxyManagementImpl(RemoteServerManagerImpl p_serverManager,
                                           GatewayContext p_eventLog,
                                           CookieProxyManagement p_cookieProxy)
        throws RemoteException,ServerException
    {
        super();
        serverManager = p_serverManager;
        eventLog = p_eventLog;
        cookieProxy = p_cookieProxy;
        // The admin log comes from the server manager, so p_serverManager must be non-null.
        adminLog = serverManager.getAdminLog();
    }
  
    public void enableCookieProxy (String p_sessionid, boolean p_state)
    throws RemoteException,ServerException {
        // Runs before the change, so an invalid session leaves the proxy and the log untouched.
        serverManager.validateSession(p_sessionid);
        cookieProxy.setTracking (p_state);
        // The event argument is the new state boxed in a one-element array.
        adminLog.logEvent(p_sessionid, 27328518, new Object[] { new Boolean(p_state) });
    }

    public boolean isCookieProxyEnabled (String p_sessionid)
    throws RemoteException,ServerException {
        serverManager.validateSession(p_sessionid);
        return cookieProxy.isEnabled();
    }

    public void requireUserAuthentication (String p_sessionid, boolean p_state)
    throws RemoteException,ServerException {
        serverManager.validateSession(p_sessionid);
        cookieProxy.setDebug (p_state);
        adminLog.logEvent(p_sessionid, 27332614, new Object[] { new Boolean(p_state) });
    }

    public boolean isUserAuthenticationRequired (String p_sessionid)
    throws RemoteException,ServerException {
        serverManager.validateSession(p_sessionid);
        return cookieProxy.isSessionOnly ();
    }

    public void removeAllCookies (String p_sessionid)
    throws RemoteException,ServerException {
        serverManager.validateSession(p_sessionid);
        cookieProxy.reset ();
        // Logs with an empty string in place of an argument array.
        adminLog.logEvent(p_sessionid, 27340806, "");
    }

    /**
     * Computes a cutoff date: with p_absolute, p_time is milliseconds since the epoch; otherwise
     * it is an age subtracted from now, so p_time 3600000 gives a cutoff one hour before the call.
     */
    public void removeCookies (String p_sessionid, 
                               long p_time, 
                               boolean p_absolute)
    throws RemoteException,ServerException {
        serverManager.validateSession(p_sessionid);
        Date time = null;
        if (p_absolute) {
            time = new Date (p_time);
        }
        else {
            time = new Date (new Date().getTime() - p_time);
        }
        cookieProxy.setExpiryDate (time);
        // Logs the computed cutoff, not the raw p_time.
        adminLog.logEvent(p_sessionid, 27336710, new Object[] { time });
    }

    /**
     * Same as the other overload, but with the cutoff given directly; p_date is passed on as is.
     */
    public void removeCookies (String p_sessionid, Date p_date)
    throws RemoteException,ServerException {
        serverManager.validateSession(p_sessionid);
        cookieProxy.setExpiryDate (p_date);
        adminLog.logEvent(p_sessionid, 27336710, new Object[] { p_date });
    }

    public void enableExpirationTime (String p_sessionid, boolean p_state)
    throws RemoteException,ServerException {
        serverManager.validateSession(p_sessionid);
        cookieProxy.setAutoSave (p_state);
        adminLog.logEvent(p_sessionid, 27348998, new Object[] { new Boolean(p_state) });
    }

    public boolean isExpirationTimeEnabled (String p_sessionid)
    throws RemoteException,ServerException {
        serverManager.validateSession(p_sessionid);
        return cookieProxy.isReady ();
    }

    public void setExpirationTime (String p_sessionid, int p_time)
    throws RemoteException,ServerException {
        serverManager.validateSession(p_sessionid);
        cookieProxy.setMaxCookies(p_time);
        adminLog.logEvent(p_sessionid, 27344902, new Object[] { new Integer(p_time) });
    }

    public int getExpirationTime (String p_sessionid)
    throws RemoteException,ServerException {
        serverManager.validateSession(p_sessionid);
        return cookieProxy.getCookieCount();
    }

}
