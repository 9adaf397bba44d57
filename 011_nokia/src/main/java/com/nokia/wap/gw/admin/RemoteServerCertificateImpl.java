/*
 * Wraps one server certificate as an RMI object so remote clients can read its display name and
 * detail lines. Every accessor first checks the session through the server manager, then reads the
 * certificate fixed at construction. The security manager creates these when listing certificates
 * and matches them back to server certificates by the name returned here.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.security.Certificate;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Implementation of RMI interface I_RemoteServerCertificate.
 *
 */
public class RemoteServerCertificateImpl extends UnicastRemoteObject implements I_RemoteServerCertificate {
    // server manager instance used to validate session
    private RemoteServerManagerImpl serverManager;

    // logger for logging admin events
    private SessionLogger adminLog;

    // instance of the server context
    private GatewayContext serverContext;

    /**
     * Set once in the constructor and read by every accessor.
     */
    private Certificate certificate;


    /**
     * Creates an instance wrapping the given server certificate.
     *
     * @param   manager     a RemoteServerManagerImpl instance
     * @param   context     the server context
     * @param   certificate the wrapped server certificate
     * @exception   ServerException
     * @exception   RemoteException
     */
    RemoteServerCertificateImpl(RemoteServerManagerImpl manager, GatewayContext context, Certificate certificate) throws RemoteException, ServerException
    {
        // The constructor is package-private, so only classes in this package create wrappers. The
        // manager must not be null because the logger is fetched from it below.
        this.certificate = certificate;
        serverManager = manager;
        serverContext = context;

        // get reference to the admin log logger via server manager
        adminLog = serverManager.getAdminLog();
    }


    /**
     * Returns server certificate name.
     *
     * @param  sessionId   Session id for this operation.
     *
     * @return String       display name of certificate
     */
    public String getName ( String sessionId ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);

        // This display name is what the security manager compares when setting or removing a
        // certificate, so two certificates with the same name cannot be told apart there.
        return certificate.getDisplayName();

    }


    /**
     * Returns certificate description.
     *
     * @param  sessionId   Session id for this operation.
     *
     * @return String       always null
     */
    public String getDescription ( String sessionId ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);

        // Always null after a valid session check; the formatted details come from
        // getDescriptionArray.
        return null;
    }


    /**
     * Returns certificate description.
     *
     * @param  sessionId   Session id for this operation.
     *
     * @return String[]     formated certificate information
     */
    public String[] getDescriptionArray ( String sessionId ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);


        // The certificate's detail array is returned as given, with no formatting or copying in
        // this method.
        return certificate.getDetailArray();
    }
}
