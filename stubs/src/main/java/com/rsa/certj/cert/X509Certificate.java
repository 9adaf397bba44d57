/*
 * Stand-in for RSA Cert-J (not served): an X.509 certificate, held as the JDK's.
 */
package com.rsa.certj.cert;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class X509Certificate {

    private final java.security.cert.X509Certificate certificate;

    public X509Certificate(java.security.cert.X509Certificate certificate) {
        this.certificate = certificate;
    }

    public X509Certificate(byte[] encoded) throws CertificateException {
        this((java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
             .generateCertificate(new ByteArrayInputStream(encoded)));
    }

    public java.security.cert.X509Certificate getCertificate() {
        return certificate;
    }
}
