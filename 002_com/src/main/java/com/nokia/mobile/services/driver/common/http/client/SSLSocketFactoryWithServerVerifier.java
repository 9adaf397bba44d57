/*
 * Wraps the socket factory from an SSLConfiguration so that every socket it creates is checked
 * before being returned. Each createSocket overload delegates, then calls verify. verify obtains
 * the session, takes the CN from the first certificate's subject name and asks the configured
 * HostNameVerifier to accept it. If the check fails, the socket is closed and an IOException is
 * thrown. Cipher suite queries pass straight through to the wrapped factory.
 */
package com.nokia.mobile.services.driver.common.http.client;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.HostNameVerifier;
import com.nokia.mobile.services.driver.common.SSLConfiguration;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.security.cert.X509Certificate;

/**
 * An extension of SSLSocketFactory to verify server on SSL/HTTP establishment
 */
public class SSLSocketFactoryWithServerVerifier extends SSLSocketFactory
{
	/**
	 * Shared by all instances and set only when logging is enabled.
	 */
	private static Logger m_Logger = null;

	private SSLConfiguration m_sslConfiguration = null;
	private SSLSocketFactory m_sslSocketFactory = null;
	private HostNameVerifier m_HostNameVerifier = null;

	public SSLSocketFactoryWithServerVerifier(SSLConfiguration sslConfig) throws DriverException
	{
		if(DebugFlags.isLogEnabled && m_Logger == null)
			m_Logger = Logger.getLogger(this.getClass().getName());

		m_sslConfiguration = sslConfig;
		// The wrapped factory and the verifier are both obtained once, at construction, and reused
		// for every socket.
		m_sslSocketFactory = m_sslConfiguration.getSSLSocketFactory();
		m_HostNameVerifier = sslConfig.getClientHostNameVerifierFactory().
			createHostNameVerifier();
	}

	public Socket createSocket(InetAddress address, int port) throws IOException
	{
		Socket socket = m_sslSocketFactory.createSocket(address, port);
		verify(socket); 
		return socket;
	}

	public Socket createSocket(String host, int port) throws IOException, UnknownHostException
	{
		Socket socket = m_sslSocketFactory.createSocket(host, port);
		verify(socket); 
		return socket;
	}

	public Socket createSocket(Socket socket, String host, int port, boolean 
		autoClose) throws IOException
	{
		Socket sock = m_sslSocketFactory.createSocket(socket, host, port,
			autoClose);
		verify(sock); 
		return sock;
	}

	public Socket createSocket(InetAddress address, int port, InetAddress localHost, 
		int localPort) throws IOException
	{
		Socket socket = m_sslSocketFactory.createSocket(address, port,
			localHost, localPort);
		verify(socket); 
		return socket;
	}

	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) 
		throws IOException, UnknownHostException
	{
		Socket socket = m_sslSocketFactory.createSocket(host, port,
			localHost, localPort);
		verify(socket); 
		return socket;
	}

	public String[] getDefaultCipherSuites() 
	{
		return m_sslSocketFactory.getDefaultCipherSuites();
	}

	public String[] getSupportedCipherSuites() 
	{
		return m_sslSocketFactory.getSupportedCipherSuites();
	}

	protected void verify(Socket socket) throws IOException
	{
		// The cast assumes the wrapped factory returns SSLSocket instances. Calling getSession
		// starts the handshake if it has not yet run.
		SSLSession session = ((SSLSocket)socket).getSession();

		X509Certificate[] peerCertificateChain = null;
		try
		{
			// This throws when the peer was not authenticated, for example after a failed
			// handshake, and that is turned into an IOException below.
			peerCertificateChain = session.getPeerCertificateChain();
		}catch(Exception e)
		{
			if(DebugFlags.isLogEnabled)
				m_Logger.info("The server " + session.getPeerHost() + " unverified");
			try
			{
				// A failure to close is ignored so that the missing-certificate error is what
				// reaches the caller.
				socket.close();
			}catch(IOException closeException)
			{
			}
			IOException unverified = new IOException(
				"peer certificate unavailable (host=" + session.getPeerHost() + ")");
			unverified.initCause(e);
			throw unverified;
		}

		// Element 0 of the chain is the server's own certificate.
		String subjectDN = peerCertificateChain[0].getSubjectDN().getName();
		// the CN begins the subject name or follows a ", " separator; a subject without one
		// gives an empty name, which is refused below
		int CNStart = 3;
		// For "CN=a.b, O=Org" the start stays 3 and the CN is "a.b". For "O=Org, CN=a.b" the match
		// is at 5, so the start is 10 and the CN runs to the end.
		if(!subjectDN.startsWith("CN="))
		{
			CNStart = subjectDN.indexOf(", CN=");
			CNStart = (CNStart < 0) ? subjectDN.length() : CNStart + 5;
		}
		// the CN runs to the next ',' or, if it is the last component, to the end
		int CNEnd = subjectDN.indexOf(',', CNStart);
		if(CNEnd < 0)
			CNEnd = subjectDN.length();
		String certCN = subjectDN.substring(CNStart, CNEnd);

		// This name only feeds the log and the error message. getHostName may do a reverse lookup.
		String hostName = socket.getInetAddress().getHostName();

		if(DebugFlags.isLogEnabled)
			m_Logger.debug("verification of " + hostName + ", with " + certCN);

		// Only the CN is passed to the verifier, so it decides acceptance without the socket's
		// host name.
		boolean result = certCN.length() > 0 && m_HostNameVerifier.verify(certCN);

		if(DebugFlags.isLogEnabled)
			m_Logger.debug("result of verificaton: " + result);

		if(!result)
		{
			try
			{
				// The socket is closed before throwing so that an unverified connection cannot be
				// used.
				socket.close();
			}catch(IOException closeException)
			{
			}
			throw new IOException("peer name verification failed " +
				"(host=" + hostName + ", CN=" + certCN + ")");
		}
	}		
}
