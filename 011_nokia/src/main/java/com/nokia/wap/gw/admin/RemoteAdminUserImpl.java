/*
 * Server-side RMI object that exposes one administrator account, held as an Attachment, to remote
 * clients. Each getter that takes a session id validates it through the server manager before
 * reading one Attachment property. isDefaultAdmin takes no session id and reads isCompressed
 * directly.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.Attachment;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteAdminUserImpl
    extends UnicastRemoteObject
    implements I_RemoteAdminUser
{
    private GatewayContext serverConfig;
    private RemoteServerManagerImpl serverManager;
    private SessionLogger adminLog;
    /**
     * The account whose properties are read; getLocalAdmin returns this same object to
     * same-package code.
     */
    private Attachment adminUser;
    
    public RemoteAdminUserImpl(RemoteServerManagerImpl serverManager,
                               GatewayContext serverConfig,
			       Attachment adminUser)
	throws RemoteException, ServerException {
	super();
        this.adminUser = adminUser;
        this.serverManager = serverManager;
        this.serverConfig = serverConfig;
        this.adminLog = serverManager.getAdminLog();
    }

    public String getUsername(String sessionId)
	throws RemoteException, ServerException {
        // Validation comes first; if it throws, no account data is returned.
        serverManager.validateSession(sessionId);
        return adminUser.getName();
    }

    public byte[] getPassword(String sessionId)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        // Returns the byte array that getData yields for the account.
        return adminUser.getData();
    }

    public String getCountry(String sessionId)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        return adminUser.getType();
    }

    public String getLanguage(String sessionId)
	throws RemoteException, ServerException {
        serverManager.validateSession(sessionId);
        return adminUser.getEncoding();
    }

    public boolean isDefaultAdmin()
	throws RemoteException, ServerException {
        return adminUser.isCompressed();
    }

    // Methods not defined in remote interface

    Attachment getLocalAdmin() {
	return this.adminUser;
    }
}
