package com.nokia.mobile.services.driver.common.httpsrv;

import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.HostNameVerifier;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.net.Socket;
import java.security.Principal;
import java.util.Properties;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.security.cert.X509Certificate;

/**
 * This class contains the same functionality as HTTPServerEngine class
 * except that the underlying ServerSockets are SSL (secure) variants.
 */
public class HTTPSServerEngine extends HTTPServerEngine
{
    /** Logger. */
    private static Logger m_Logger = null;

    /** Configuration parameter. */
    static public final String CFG_SSL_CLIENT_CERT_NEEDED =
        "ssl.client.cert.needed";

    /** Is the peer client certificate needed. */
    private boolean m_IsClientCertNeeded = false;

    /** Host name verifier. */
    private HostNameVerifier m_HostNameVerifier = null;

    /** SSL Server socket factory. */
    private SSLServerSocketFactory m_SSLServerSocketFactory = null;

    /**
     * Constructor of the class.
     */
    public HTTPSServerEngine()
    {
        // The logger is static and shared by all instances of this class. It is created once, by
        // the first instance built while logging is enabled. While logging is disabled it stays
        // null, so every use below is guarded by DebugFlags.isLogEnabled.
        super();

        if (DebugFlags.isLogEnabled == true && m_Logger == null)
        {
            m_Logger = Logger.getLogger(getClass().getName());
        }
    }

    /**
     * Configure the engine.
     *
     * @param config Configuration parameters:
     * <li> <code>server.port</code> - TCP/IP port that will be observed
     * and where incoming HTTP requests will be accepted.
     * <li> <code>max.concurrent.requests</code> - maximum number of HTTP
     * requests that will be concurrently proceded.
     * <li> <code>ssl.client.cert.needed</code> - whether the client has to
     * present a certificate.
     *
     * @exception HTTPServerException Exception thrown in case of any
     * initialization problems.
     */
    public void configure(Properties config) throws HTTPServerException
    {
        // call base class
        super.configure(config);

        // detect the client certificate needed
        String clientCertNeeded = 
        config.getProperty(CFG_SSL_CLIENT_CERT_NEEDED, "false");
        
        // Only the exact lowercase string "true" enables client certificates. "TRUE", "yes" or a
        // missing key all leave it false.
        m_IsClientCertNeeded = clientCertNeeded.equals("true");
    }

    /**
     * Activates the engine.
     *
     * @exception HTTPServerException Exception thrown in case of any
     * initialization problems.
     */
    public void connect() throws HTTPServerException
    {
        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.info("Starting HTTPS server engine");
        }

        // configure() must have run and a service factory must be set. Otherwise no socket is
        // opened and the thread is not started.
        if (m_Config == null)
        {
            String errMsg = "HTTPSServerEngine is not configured - cannot run it";
            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.error(errMsg);
            }
            throw new HTTPServerException(errMsg);
        }

        if (m_ServiceFactory == null)
        {
            String errMsg = "Missing service factory - cannot run the engine";
            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.error(errMsg);
            }
            throw new HTTPServerException(errMsg);
        }

        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.debug("Creating SSL server socket");
        }
        
        // A factory given through setSSLServerSocketFactory takes precedence. Without one,
        // SSLServerSocketFactory.getDefault() is used.
        ServerSocketFactory factory = m_SSLServerSocketFactory == null ?
                SSLServerSocketFactory.getDefault(): m_SSLServerSocketFactory;
                
        try
        {
            m_ServerSocket = factory.createServerSocket(m_Port);
        }
        catch(Exception e)
        {
            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.error("Cannot create SSL server socket", e);
            }
            throw new HTTPServerException("Cannot create SSL server socket", e);
        }

        // The cast holds because the socket came from an SSL factory. This is set before start(),
        // so the first accepted connection already has to present a certificate during the
        // handshake.
        if (m_IsClientCertNeeded == true)
        {
            ((SSLServerSocket) m_ServerSocket).setNeedClientAuth(true);
        }

        try
        {
            // The 1000 ms accept timeout lets run() wake each second to check
            // m_IsDisconnectingPhase. If setting it fails, the failure is ignored and accept()
            // blocks until a connection arrives or the socket is closed.
            m_ServerSocket.setSoTimeout(SO_TIMEOUT);
            // upper-level try-catch block is not needed here
        }
        catch(Exception e)
        { }
                        
        // start engine
        start();

        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.info("HTTPS server engine started");
        }
    }
    
    /**
     * Get the Host name verifier, which is used for client's host verification.
     * 
     * @return Host name verifier
     */
    public HostNameVerifier getHostNameVerifier()
    {
        return m_HostNameVerifier;
    }

    /**
     * Set the Host name verifier, which will be used for client's default 
     * host verification.
     * 
     * @param hostNameVerifier the wanted new host name verifier
     */
    public void setHostNameVerifier(HostNameVerifier hostNameVerifier)
    {
        m_HostNameVerifier = hostNameVerifier;
    }
    
    /**
     * Set the SSL server socket factory to be used during the connection.
     * 
     * @param sslServerSocketFactory the factory creating the server socket
     */
    public void setSSLServerSocketFactory(SSLServerSocketFactory
                                          sslServerSocketFactory)
    {
        m_SSLServerSocketFactory = sslServerSocketFactory;
    }
    
    /**
     * Verify the client by the CN of its certificate, when client
     * certificates are needed.
     *
     * @param clientSocket the client socket to be verified
     * @return false if not verified
     */
    protected boolean verifyClient(Socket clientSocket)
    {
        // Without required client certificates, every accepted connection passes.
        if (m_IsClientCertNeeded == false)
        {
            return true;
        }

        SSLSocket sslClientSocket = (SSLSocket) clientSocket;

        // getSession() performs the TLS handshake if it has not happened yet. This runs on the
        // engine thread.
        SSLSession sslSession = sslClientSocket.getSession();

        X509Certificate[] certChain = null;

        try
        {
            // A peer without an authenticated certificate causes an exception here, and the
            // connection is rejected.
            certChain = sslSession.getPeerCertificateChain();
        }
        catch(Exception e)
        {
            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.info("The client " + sslSession.getPeerHost() +
                              " unverified");
            }
            return false;
        }

        // Element 0 is the client's own certificate; the rest of the chain follows it.
        Principal subjectPrincipal = certChain[0].getSubjectDN();

        String subjectName = subjectPrincipal.getName();

        // Example: for "CN=client1, O=Org", cnPosStart is 3 and the comma is at 10, so clientName
        // is "client1". The match is case-sensitive on "CN=".
        // CN must begin the subject name or follow a ", " separator; a subject without one is
        // rejected.
        int cnPosStart = 3;
        if (!subjectName.startsWith("CN="))
        {
            cnPosStart = subjectName.indexOf(", CN=");
            if (cnPosStart < 0)
            {
                if (DebugFlags.isLogEnabled == true)
                {
                    m_Logger.info("The client " + sslSession.getPeerHost() +
                                  " unverified");
                }
                return false;
            }
            cnPosStart += 5;
        }
        int cnPosEnd = subjectName.indexOf(',', cnPosStart);
        if (cnPosEnd < 0)
        {
            // CN is the last component of the subject name
            cnPosEnd = subjectName.length();
        }
        String clientName = subjectName.substring(cnPosStart, cnPosEnd);

        // The host name is used only in the debug message below. The decision rests on the
        // certificate name alone.
        String clientSession = clientSocket.getInetAddress().getHostName();

        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.debug("verification of " + clientSession +
                           ", with " + clientName);
        }

        // When client certificates are needed, a verifier must have been set through
        // setHostNameVerifier. It receives the CN text exactly as extracted.
        boolean result = m_HostNameVerifier.verify(clientName);

        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.debug("result of verificaton: " + result);
        }

        return result;
    }

}
