package com.nokia.wap.serverimpl.ssl;

import java.util.Vector;

/**
 * Vector based (non-persistent) implementation of the CertificateStore
 * interface.
 */
public class VectorCertificateStore implements CertificateStore {
    
    private Vector certificates;
    
    /**
     * Constructor
     */
    public VectorCertificateStore() {
        certificates = new Vector();
    }
    
    /**
     * Adds a new certificate info object into the store.
     *
     * @param info the certificate info to be added
     */
    public void addCertificate(CertificateInfo info) {
        
        // we save the passed object itself
        certificates.add(info);
    }
    
    /**
     * Removes the given certificate info from the store.
     *
     * @param info the certificate info to be removed.
     */
    public boolean removeCertificate(CertificateInfo info) {
        return certificates.remove(info);
    }
    
    /**
     * Returns a vector of CertificateInfo objects stored in the store.
     * Note that the vector is copied and hence modifications to the
     * returned vector will not affect the content of the store.
     *
     * @return a vector of CertificateInfo objects
     */
    public Vector getCertificates() {
        
        return (Vector) certificates.clone();
    }
}
