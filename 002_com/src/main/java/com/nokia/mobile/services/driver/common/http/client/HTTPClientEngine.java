/*
 * Builds a commons-httpclient HttpClient from a Configuration and sends requests to one fixed
 * server URL. configure must run first. It reads the server URL, proxy, SSL and authentication
 * settings, creates a client over a multithreaded connection manager, and sets host, port,
 * protocol and credentials on it. executeRequest then points each request at the server URL's path
 * and query and wraps the outcome in an HTTPResponseMessage. A factory passed to
 * setSSLSocketFactory only counts if it is set before configure, and disconnect drains the pool of
 * the configured client.
 */
package com.nokia.mobile.services.driver.common.http.client;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * Generic HTTP engine responsible for sending HTTP requests to the configured
 * server
 */
public class HTTPClientEngine
{
	/**
	 * Shared by all instances and created by the first constructor only when logging is enabled,
	 * so every log call is guarded by the same flag.
	 */
	private static Logger m_Logger = null;

	private SSLSocketFactory m_SSLSocketFactory = null;
	private Configuration m_Config = null;
	private HttpClient m_httpClient = null;
	private URL m_serverURL = null;

	public HTTPClientEngine()
	{
		if(DebugFlags.isLogEnabled && m_Logger == null)
			m_Logger = Logger.getLogger(this.getClass().getName());
	}

	public void configure(Configuration config) throws HTTPClientException
	{
		if(DebugFlags.isLogEnabled)
			m_Logger.debug("Initializing engine with parameters=" +
				config.toString());

		m_Config = config;

		String proxyHost = null;
		// Used when a proxy host is set but proxy.port is absent.
		int proxyPort = 80;
		String proxyUserName = null;
		String proxyUserPassword = null;

		try
		{
			// The URL's host, port, user info, path and query are all reused later: here for host
			// setup and credentials, in executeRequest for the path and query.
			m_serverURL = m_Config.getAsURL("client.serverURL" , true);

			proxyHost = m_Config.getProperty("proxy.host");
			if(proxyHost != null)
			{
				Integer port = m_Config.getAsInteger("proxy.port");
				if(port == null)
					proxyPort = 80;
				else
					proxyPort = port.intValue();

				proxyUserName = m_Config.getProperty("proxy.userName");	
				if(proxyUserName != null)
					proxyUserPassword = m_Config.getProperty(
						"proxy.userPassword", true);
			}
		}
		catch(DriverException e)
		{
			throw(new HTTPClientException("configuration error", e));
		}

		// An absent property gives false, since equalsIgnoreCase(null) is false; only "true" in
		// any letter case turns SSL on.
		boolean sslEnabled = "true".equalsIgnoreCase(m_Config.getProperty(
			"ssl.enabled"));

		MultiThreadedHttpConnectionManager connManager = new 
			MultiThreadedHttpConnectionManager();
		m_httpClient = new HttpClient(connManager);

		if(sslEnabled)
		{
			// The JVM default factory is used only when setSSLSocketFactory supplied none before
			// this call.
			if(m_SSLSocketFactory == null)
				m_SSLSocketFactory = (SSLSocketFactory)
					SSLSocketFactory.getDefault();

			Protocol protocol = new Protocol("https",
				new SecureProtocolSocketFactoryImpl(m_SSLSocketFactory), 443);		

			m_httpClient.getHostConfiguration().setHost(
				m_serverURL.getHost(), (m_serverURL.getPort() == -1) ?
				443 : m_serverURL.getPort(), protocol);		

		} else
		{
			m_httpClient.getHostConfiguration().setHost(
				m_serverURL.getHost(), (m_serverURL.getPort() == -1) ?
				80 : m_serverURL.getPort());
		}
		
		String userInfo = m_serverURL.getUserInfo();
		if(userInfo != null)
		{
			if(userInfo.indexOf(':') > -1)
				m_httpClient.getState().setCredentials(null, m_serverURL.getHost(),
					new UsernamePasswordCredentials(userInfo));
			else
				m_httpClient.getState().setCredentials(null, m_serverURL.getHost(),
					new UsernamePasswordCredentials(userInfo));

			// Preemptive authentication stays off unless auth.preemptive is "true", because the
			// default is "false".
			boolean preemptive = m_Config.getProperty(
				"auth.preemptive", "false").equalsIgnoreCase("true");
			m_httpClient.getState().setAuthenticationPreemptive(preemptive);
		}

		if(proxyHost != null)
		{
			m_httpClient.getHostConfiguration().setProxy(proxyHost, proxyPort);
			if(proxyUserName != null)
				m_httpClient.getState().setProxyCredentials(null, proxyHost,
					new UsernamePasswordCredentials(proxyUserName,
					proxyUserPassword));
		}
	}

	public void disconnect()
	{
		MultiThreadedHttpConnectionManager connManager = 
			(MultiThreadedHttpConnectionManager)m_httpClient.
			getHttpConnectionManager();
		// With both limits at zero, the pool opens no new connections while the loop below runs.
		connManager.setMaxConnectionsPerHost(0);
		connManager.setMaxTotalConnections(0);

		HostConfiguration config = m_httpClient.getHostConfiguration();
		// Each pass takes a pooled connection and closes it. Once none can be handed out within 5
		// ms, getConnection throws and the loop ends.
		while(true)
		{
			try
			{
				connManager.getConnection(config, 5).close();
			}catch(Exception e)
			{
				break;
			}
		}
	}
			
	public HTTPResponseMessage executeRequest(HTTPRequestMessage requestMessage) 
		throws HTTPClientException
	{
		HttpMethod httpMethod = 
			requestMessage.getHttpClientMethod();
		// Any path or query set on the request message is replaced here by the server URL's own.
		httpMethod.setPath(m_serverURL.getPath());
		httpMethod.setQueryString(m_serverURL.getQuery());

		int returnCode = -1;
		try
		{
			// On failure the connection is released before rethrowing. On success it stays held by
			// the method until HTTPResponseMessage.releaseConnection is called.
			returnCode = m_httpClient.executeMethod(httpMethod);
		}
		catch (Exception e)
		{
			httpMethod.releaseConnection();

			String errorMessage =
				"HTTP client request execution failed";
			if(DebugFlags.isLogEnabled)
				m_Logger.error(errorMessage, e);
			throw (new HTTPClientException(errorMessage, e));
		}
		return(new HTTPResponseMessage(returnCode, httpMethod));
	}

	public void setSSLSocketFactory(SSLSocketFactory factory)
	{
		m_SSLSocketFactory = factory;
	}

	/**
	 * Adapts a JSSE SSLSocketFactory to commons-httpclient's socket factory interface. Each
	 * overload forwards its arguments unchanged.
	 */
	public static class SecureProtocolSocketFactoryImpl 
		implements SecureProtocolSocketFactory
	{
		private SSLSocketFactory m_factory = null;
		
		public SecureProtocolSocketFactoryImpl(SSLSocketFactory factory)
		{
			m_factory = factory;
		}

		public Socket createSocket(String host, int port)  throws 
			IOException, UnknownHostException
		{
			return m_factory.createSocket(host, port);
		}

		public Socket createSocket(Socket socket, String host, int port, 
			boolean autoClose) throws IOException, UnknownHostException
		{
			return m_factory.createSocket(socket, host, port, autoClose);
		} 

		public Socket createSocket(String host, int port, 
			InetAddress localHost, int localPort) throws IOException, 
			UnknownHostException
		{
			return m_factory.createSocket(host, port, localHost, localPort);
		}
	}
}
