package com.nokia.wap.serverimpl.ssl;

import java.util.Vector;

/**
 * SSL Session Manager.
 */
public interface SSLSessionManager {
    
    /**
     * State of the SSL Session : new (not yet negotiated).
     */
    public static final int STATE_NEW = 0;
    
    /**
     * State of the SSL Session : active (negotiated).
     */
    public static final int STATE_ACTIVE = 1;
    
    /**
     * State of the SSL Session : closed.
     */
    public static final int STATE_CLOSED = 2;
    
    /**
     * State of the SSL Session : failed.
     */
    public static final int STATE_FAILED = 3;
    
    /**
     * State of the SSL Session : expired.
     */
    public static final int STATE_EXPIRED = 4;
    
    /**
     * Adds a new certificate to the certificate cache.
     *
     * @param certificate encoded certificate to be added 
     * @param password optional password for decrypting the object
     */
    void importCertificate(byte certificate[], String password)
    throws SSLManagerException;
    
    /**
     * Adds a certificate to the certificate store and flags
     * it as trusted.
     *
     * @param certificate certificate information
     * @return true if the certificate was imported
     */
    boolean trustCertificate(CertificateInfo certificate)
    throws SSLManagerException;
    
    /**
     * Returns a vector of CertificateInfo objects for which the
     * user has given trust.
     *
     * @return a vector of CertificateInfo objects
     */
    Vector getCertificates();
    
}
