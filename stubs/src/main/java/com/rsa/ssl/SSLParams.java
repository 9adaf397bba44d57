/*
 * Stand-in for RSA SSL-J (not served): the settings of client SSL connections, applied to the
 * JDK's JSSE. The server's chain is checked by the truster, by default against the CA
 * certificates added here. Cipher suites and protocol versions that this JDK no longer enables
 * (RC4, SSL 2 and 3, TLS 1.0) are left to JSSE's defaults.
 */
package com.rsa.ssl;

import com.rsa.certj.cert.X509Certificate;
import com.rsa.ssl.external.Truster;

import java.io.PrintStream;
import java.security.SecureRandom;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SSLParams {

    private final List caCertificates = new ArrayList();
    private final SecureRandom random = new SecureRandom();
    private Truster truster = new CaTruster();
    private CipherSuite[] cipherSuites = new CipherSuite[0];
    private int[] versions = new int[0];
    private long maximumCacheTime;
    private int debug;
    private PrintStream debugOutput = System.out;
    private boolean buffered;
    private String device;
    private int clientAuthentication;
    private SSLContext context;

    public void setCipherSuites(CipherSuite[] suites) throws SSLException {
        cipherSuites = suites;
    }

    public void setVersions(int[] versions) {
        this.versions = versions;
    }

    public void setDebug(int flags) {
        debug = flags;
    }

    public void setDebugOutput(PrintStream out) {
        debugOutput = out;
    }

    public void seedRandom(byte[] seed) throws SSLException {
        random.setSeed(seed);
    }

    /** Milliseconds a session stays in the cache. */
    public void setMaximumCacheTime(long millis) throws SSLException {
        maximumCacheTime = millis;
        if (context != null) {
            // JSSE takes the session timeout in whole seconds and reads 0 as no limit, so in this
            // stub a cache time under 1000 ms keeps sessions with no time limit instead of for
            // that short time.
            context.getClientSessionContext().setSessionTimeout((int) (millis / 1000));
        }
    }

    public void setBuffered(boolean buffered) {
        this.buffered = buffered;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setClientAuthentication(int mode) {
        clientAuthentication = mode;
    }

    public synchronized X509Certificate[] getCACertificates() {
        return (X509Certificate[]) caCertificates.toArray(new X509Certificate[caCertificates.size()]);
    }

    public synchronized void addCACertificate(byte[] encoded) throws SSLException {
        try {
            caCertificates.add(new X509Certificate(encoded));
        } catch (CertificateException e) {
            throw new SSLException("Bad CA certificate: " + e.getMessage());
        }
    }

    public synchronized void removeCACertificate(X509Certificate certificate) throws SSLException {
        if (!caCertificates.remove(certificate)) {
            throw new SSLException("No such CA certificate");
        }
    }

    public void setTruster(Truster truster) {
        this.truster = truster;
    }

    public Truster getTruster() {
        return truster;
    }

    /** Drops the cached sessions older than the given number of milliseconds. */
    public synchronized void purgeSessionCache(long millis) throws SSLException {
        if (context == null) {
            return;
        }
        SSLSessionContext sessions = context.getClientSessionContext();
        long limit = System.currentTimeMillis() - millis;
        for (Enumeration ids = sessions.getIds(); ids.hasMoreElements();) {
            javax.net.ssl.SSLSession session = sessions.getSession((byte[]) ids.nextElement());
            if (session != null && session.getCreationTime() < limit) {
                session.invalidate();
            }
        }
    }

    /** Wraps a connected socket in an SSL client socket and completes the handshake. */
    synchronized javax.net.ssl.SSLSocket connect(java.net.Socket socket) throws SSLException {
        try {
            if (context == null) {
                context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[] { new TrusterManager() }, random);
                context.getClientSessionContext().setSessionTimeout((int) (maximumCacheTime / 1000));
            }
            javax.net.ssl.SSLSocket ssl = (javax.net.ssl.SSLSocket) context.getSocketFactory()
                .createSocket(socket, socket.getInetAddress().getHostName(), socket.getPort(), true);
            enableSupported(ssl);
            if ((debug & 1) != 0) {
                debugOutput.println("SSL: handshake with " + socket.getInetAddress());
            }
            ssl.startHandshake();
            if ((debug & 1) != 0) {
                debugOutput.println("SSL: " + ssl.getSession().getProtocol() + " " + ssl.getSession().getCipherSuite());
            }
            return ssl;
        } catch (java.io.IOException | java.security.GeneralSecurityException e) {
            throw new SSLException(e.getMessage());
        }
    }

    private void enableSupported(javax.net.ssl.SSLSocket ssl) {
        Set enabled = new HashSet(Arrays.asList(ssl.getEnabledCipherSuites()));
        List suites = new ArrayList();
        for (int i = 0; i < cipherSuites.length; i++) {
            if (enabled.contains(cipherSuites[i].getJsseName())) {
                suites.add(cipherSuites[i].getJsseName());
            }
        }
        if (!suites.isEmpty()) {
            ssl.setEnabledCipherSuites((String[]) suites.toArray(new String[suites.size()]));
        }
        Set protocols = new HashSet(Arrays.asList(ssl.getEnabledProtocols()));
        List named = new ArrayList();
        for (int i = 0; i < versions.length; i++) {
            String name = versions[i] == 0x0002 ? "SSLv2Hello" : versions[i] == 0x0300 ? "SSLv3" : "TLSv1";
            if (protocols.contains(name)) {
                named.add(name);
            }
        }
        if (!named.isEmpty()) {
            ssl.setEnabledProtocols((String[]) named.toArray(new String[named.size()]));
        }
    }

    /** Hands the server's chain to the truster; anything but 0 refuses it. */
    private class TrusterManager implements X509TrustManager {
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType)
            throws CertificateException {
            X509Certificate[] certificates = new X509Certificate[chain.length];
            for (int i = 0; i < chain.length; i++) {
                certificates[i] = new X509Certificate(chain[i]);
            }
            int result;
            try {
                result = truster.verifyCertificate(SSLParams.this, certificates);
            } catch (SSLException e) {
                throw new CertificateException(e.getMessage());
            }
            if (result != 0) {
                throw new CertificateException("Server certificate not trusted (" + result + ")");
            }
        }

        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType)
            throws CertificateException {
            throw new CertificateException("Client certificates are not checked here");
        }

        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return new java.security.cert.X509Certificate[0];
        }
    }

    /** The default truster: the chain must validate against one of the CA certificates. */
    private static class CaTruster implements Truster {
        public int verifyCertificate(SSLParams params, X509Certificate[] certificates) throws SSLException {
            X509Certificate[] cas = params.getCACertificates();
            try {
                Set anchors = new HashSet();
                for (int i = 0; i < cas.length; i++) {
                    anchors.add(new TrustAnchor(cas[i].getCertificate(), null));
                }
                if (anchors.isEmpty()) {
                    return -1;
                }
                List chain = new ArrayList();
                for (int i = 0; i < certificates.length; i++) {
                    chain.add(certificates[i].getCertificate());
                }
                PKIXParameters pkix = new PKIXParameters(anchors);
                pkix.setRevocationEnabled(false);
                CertPathValidator.getInstance("PKIX").validate(
                    CertificateFactory.getInstance("X.509").generateCertPath(chain), pkix);
                return 0;
            } catch (java.security.GeneralSecurityException e) {
                throw new SSLException(e.getMessage());
            }
        }
    }
}
