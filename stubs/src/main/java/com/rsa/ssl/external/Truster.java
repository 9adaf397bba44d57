/*
 * Stand-in for RSA SSL-J (not served): decides whether a server's certificate chain is trusted;
 * 0 means trusted.
 */
package com.rsa.ssl.external;

import com.rsa.certj.cert.X509Certificate;
import com.rsa.ssl.AlertException;
import com.rsa.ssl.SSLException;
import com.rsa.ssl.SSLParams;

public interface Truster {
    int verifyCertificate(SSLParams params, X509Certificate[] certificates)
        throws AlertException, SSLException;
}
