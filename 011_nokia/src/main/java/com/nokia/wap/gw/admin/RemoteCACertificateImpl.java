/*
 * Server-side remote object exposing one CA certificate to administration clients. Every remote
 * method first passes the caller's session string to the server manager's validateSession and only
 * then reads or changes the wrapped CertificateInfo. No result from that call is checked, so
 * rejecting a session relies on it throwing. Renaming is the one operation that changes state, and
 * it is recorded in the admin log obtained from the server manager at construction.
 * getLocalCertificate takes no session and returns the wrapped instance itself.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.ssl.CertificateInfo;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class implements the remote interface defined by the I_RemoteCACertificate -class.
 * The primary task of this class is to validate the remote execution request 
 * against the session and pass on the execution request to the local certificate
 * object. 
 *
 */
public class RemoteCACertificateImpl extends UnicastRemoteObject implements I_RemoteCACertificate   {

    // Member variables 
    private CertificateInfo certificate;
    
    // Hold reference to the server manager to validate sessions.
    private RemoteServerManagerImpl serverManager;
    
    // Reference to the admin log
    private SessionLogger adminLog;
    
    /**
     * Creates a remote object wrapping the given local certificate.
     *
     * @param serverManager
     *        The server manager used to validate sessions
     * @param certificate
     *        The local certificate
     * @param context
     *        The context of the gateway.
     */
    public RemoteCACertificateImpl(RemoteServerManagerImpl serverManager, 
        CertificateInfo certificate,
        GatewayContext context) throws RemoteException {
            
        // The UnicastRemoteObject superclass constructor runs first and exports this object, which
        // is why this constructor declares RemoteException.
        this.serverManager = serverManager;
        this.certificate = certificate;
        // The admin log is fetched once here, so every later rename entry goes to the log the
        // manager held at construction time.
        this.adminLog = serverManager.getAdminLog();
    }   
    
    /** 
     * This method is a wrapper for CertificateInfo.getSubjectName.
     */
    public String getSubjectName(String session) 
        throws RemoteException, ServerException {
        
        // Validate the session against the server manager.
        serverManager.validateSession(session);
        
        // Validation runs before any certificate access, so a rejected session never reaches
        // certificate data.
        return certificate.getSubjectName();
    }
    
    /**
     * This method is a wrapper for CertificateInfo.getIssuerName.
     */
    public String getIssuerName(String session) 
        throws RemoteException, ServerException {
        
        // Validate the session against the server manager.
        serverManager.validateSession(session);
        
        return certificate.getIssuerName();
    }    
    
    /**
     * This method is a wrapper for CertificateInfo.getNotBefore.
     */
    public long getValidFrom(String session) 
        throws RemoteException, ServerException {

        // Validate the session against the server manager.
        serverManager.validateSession(session);

        // getTime turns the validity start into a plain long, so remote callers receive a number
        // rather than the certificate's date object.
        return certificate.getNotBefore().getTime();
    }
    
    /**
     * This method is a wrapper for CertificateInfo.getNotAfter.
     */
    public long getValidUntil(String session) 
        throws RemoteException, ServerException {

        // Validate the session against the server manager.
        serverManager.validateSession(session);

        // Converted the same way as the start of validity.
        return certificate.getNotAfter().getTime();
    }    
    
    /**
     * This method is a wrapper for CertificateInfo.getFingerprint.
     */
    public String getFingerPrint(String session) 
        throws RemoteException, ServerException {

        // Validate the session against the server manager.
        serverManager.validateSession(session);

        return certificate.getFingerprint();
    }      
    
    /**
     * This method returns the readable name of the certificate.
     */
    public String getCertificateName(String session) 
        throws RemoteException, ServerException {

        // Validate the session against the server manager.
        serverManager.validateSession(session);
 
        // The display name returned here is the same value setCertificateName records as the old
        // name before changing the alias.
        return certificate.getDisplayName();
    }    
    
    /**
     * The user can provide a readable name for the certificate.
     */
    public void setCertificateName(String session, String newName) 
        throws RemoteException, ServerException {

        // Validate the session against the server manager.
        serverManager.validateSession(session);
        
        // The old display name is read before setAlias so that the log entry can hold both the
        // previous and the new name.
        String oldName = certificate.getDisplayName();
        
        // Ok, set the alias.
        certificate.setAlias(newName);
        
        // And log
        adminLog.logEvent(session, 27308038, new Object[] { oldName, newName });
    }       

    /**
     * This method will invoke a certificate validate operation.
     */
    public void verifyCertificate(String session) 
        throws RemoteException, ServerException {

        // Validate the session against the server manager.
        serverManager.validateSession(session);
 
        // The actual validation is implemented inside the encapsulated
        // CertificateInfo object.
        certificate.validate();  
    }    
    
    /**
     * Method to return the local version of this certificate.
     */
    public CertificateInfo getLocalCertificate() {
        // Returns the wrapped instance itself with no session check, so any change made through it
        // is also seen by the remote methods above.
        return certificate;
    }
    
    
}
