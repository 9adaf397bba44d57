/*
 * Gives a remote admin client per-session access to a single extension mapping held as an
 * ExtensionInfo. Every method first validates the supplied session through the server manager and
 * only then reads the wrapped entry. The setters validate the session but change nothing. The
 * entry is fixed at construction, and each getter delegates to it on every call.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.ext.mgmt.ExtensionInfo;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/** Implementation of the RMI interface for accessing an extension mapping, per session. */
public class RemoteExtensionMappingImpl extends UnicastRemoteObject implements I_RemoteExtensionMapping {
    //--------------------------------------------------------------------------------------------------- Methods

    /** Gets the servlet URL */
    public String getURL(String rSessionId) throws RemoteException, ServerException {
        serverManager.validateSession(rSessionId);
        // The entry's description serves as the mapping URL, which is the value the manager's
        // lookups compare against.
        return extensionInfo.getDescription();
    }

    /** Only validates the session; the URL is not changed. */
    public void setURL(String rSessionId, String newUrl) throws RemoteException, ServerException {
        serverManager.validateSession(rSessionId);
    }

    /** Gets the servlet alias. */
    public String getExtension(String rSessionId) throws RemoteException, ServerException {
        serverManager.validateSession(rSessionId);
        return extensionInfo.getName();
    }

    /** Gets the servlet alias(es) */
    public String getChain(String rSessionId) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        // Returns the entry's names as a single string; getExtensionArray gives them as separate
        // elements.
        return extensionInfo.joinNames();
    }

    /** Tells whether the mapping is a chain. */
    public boolean isChain(String rSessionId) throws ServerException, RemoteException {
        serverManager.validateSession(rSessionId);
        // The chain flag is whatever hasNames reports on the wrapped entry.
        return extensionInfo.hasNames();
    }

    /** Only validates the session; the alias is not changed. */
    public void setExtension(String rSessionId, String alias) throws RemoteException, ServerException {
        serverManager.validateSession(rSessionId);
    }

    /** Gets the mapping id */
    public long getId(String rSessionId) throws RemoteException, ServerException {
        serverManager.validateSession(rSessionId);
        // This id is the key the extension manager uses to edit, remove or reorder the mapping.
        return extensionInfo.getId();
    }

    /** Gets the servlet aliases */
    public String[] getExtensionArray(String rSessionId) throws RemoteException, ServerException {
        serverManager.validateSession(rSessionId);
        return extensionInfo.getNames();
    }

    //--------------------------------------------------------------------------------------------------- Attributes

    private SessionLogger adminLog;
    private ExtensionInfo extensionInfo;
    private RemoteServerManagerImpl serverManager;
    private GatewayContext gatewayContext;

    //--------------------------------------------------------------------------------------------------- Constructors

    /** Creates a new mapping wrapper. */
    public RemoteExtensionMappingImpl(RemoteServerManagerImpl manager, GatewayContext gwContext, ExtensionInfo entry)
    throws RemoteException, ServerException {
        // Exporting happens here, so the wrapper is remotely callable once it is returned to a
        // client.
        super();
        this.extensionInfo = entry;
        this.serverManager = manager;
        this.gatewayContext = gwContext;
        adminLog = manager.getAdminLog();
    }
}
