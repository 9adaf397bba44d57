/*
 * Holds one administrator login on the server side: the manager, the authenticated admin, whether
 * the caller was remote, the session id and the creation time, which it returns to the client.
 * When RMI's distributed garbage collector finds no client still referencing the session,
 * unreferenced removes it from the manager under the same id it was added with.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.Attachment;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.util.Date;
import java.util.ResourceBundle;

public class ManagementSessionImpl extends UnicastRemoteObject implements I_ManagementSession, Unreferenced
{
    private transient RemoteServerManagerImpl remoteServerManager;
    /**
     * Set when the session object is built; getSessionStartTime returns it in milliseconds since
     * the epoch.
     */
    private transient Date createdAt = new Date();
    private transient RemoteAdminUserImpl admin;
    private transient String sessionId;
    private transient boolean remoteSession;

    public ManagementSessionImpl(RemoteServerManagerImpl remoteServerManager, RemoteAdminUserImpl admin, boolean remoteSession,String sessionId) throws RemoteException
    {
        this.admin = admin;
        this.remoteServerManager = remoteServerManager;
        this.remoteSession = remoteSession;
        this.sessionId = sessionId;
    }

    public I_RemoteServerManager getRemoteServerManager() throws RemoteException, ServerException
    {
        return this.remoteServerManager;
    }

    public ResourceBundle getBundle(String bundleName) throws RemoteException, ServerException
    {
        // Loaded on the server with the server's default locale and returned to the caller.
        return ResourceBundle.getBundle(bundleName);
    }

    public String getSessionId() throws RemoteException
    {
        return sessionId;
    }

    public long getSessionStartTime() throws RemoteException
    {
        return createdAt.getTime();
    }

    public I_RemoteAdminUser getAdmin() throws RemoteException, ServerException
    {
        return admin;
    }

    public Attachment getLocalAdmin()
    {
        return admin.getLocalAdmin();
    }

    public boolean isRemoteSession()
    {
        return remoteSession;
    }

    public void unreferenced()
    {
        // Called by the RMI runtime once no remote references remain, so sessions whose clients
        // vanish are still removed.
        remoteServerManager.removeSession(sessionId);
    }
}
