package com.nokia.wap.serverimpl.ssl;

import java.util.Vector;

/**
 * An interface for accessing the SSL certificate storage.
 */
public interface CertificateStore {
    
    /**
     * Adds a new certificate info object into the store.
     *
     * @param info the certificate info object to add.
     */
    public void addCertificate(CertificateInfo info);
    
    /**
     * Removes the given certificate info from the store.
     *
     * @param info the certificate info to be removed.
     * @return true if the information was removed, false if not
     */
    public boolean removeCertificate(CertificateInfo info);
    
    /**
     * Returns a vector of CertificateInfo objects stored in the store.
     *
     * @return a vector of CertificateInfo objects
     */
    public Vector getCertificates();
}
