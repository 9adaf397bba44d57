package com.nokia.wap.serverimpl.ssl;

import com.rsa.certj.cert.X509Certificate;
import com.rsa.ssl.AlertException;
import com.rsa.ssl.SSLException;
import com.rsa.ssl.SSLParams;
import com.rsa.ssl.external.Truster;

/**
 * Implementation of the RSA Truster interface. The main purpose of this
 * truster implementation is to check whether the verification of CA
 * certificates should be made or not. Whenever the <code>verifyCertificate</code>
 * method is called the truster checks whether it should verify the certificate
 * or not. If it should, the decision is delegated to the original truster.
 */
public class SelectiveTruster implements Truster {
    
    /**
     * Defines if the CA certificates should be verified or not.
     */
    private boolean verifyCaCertificates;
    
    /**
     * The original Truster implementation to be used whenever verifying the
     * CA certificates
     */
    private Truster delegate;
    
    
    /**
     * Construction
     * 
     * @param verifyCaCertificates defines if CA certificates verification should be made or not
     * @param delegate the original Truster to be used in verification
     */
    public SelectiveTruster(boolean verifyCaCertificates, Truster delegate) {
        this.verifyCaCertificates = verifyCaCertificates;
        this.delegate = delegate;
    }
    
    /**
     * Verifies the trustworthiness of the certificate
     * 
     * 
     * @see Truster#verifyCertificate
     */
    public int verifyCertificate(SSLParams params, X509Certificate[] certificates)
    throws AlertException, SSLException {
        
        if(verifyCaCertificates) {         
            X509Certificate caCertificates[] = params.getCACertificates();
            if(caCertificates != null && caCertificates.length > 0) {
                // we actually need to verify the certificate
                return delegate.verifyCertificate(params, certificates);
            }
            else {
                // no CA certificates to verify against
                return -1;
            }
        }
        else {
            return 0;
        }
    }
}
