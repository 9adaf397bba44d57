/*
 * Loads a key store and a CA trust store from files named in configuration, and hands them to a
 * subclass hook that builds the SSL context. It also sets up separate host name verifier factories
 * for the client and server sides. init runs in a fixed order: verifier factories, then the four
 * required properties, then the key store, then the trust store, then createSSLContext. Any
 * missing parameter or load failure throws DriverException before m_SSLContext is set. Subclasses
 * supply the context type and the socket factory getters.
 */
package com.nokia.mobile.services.driver.common;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;

import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * A simple SSL configuration where the same SSLContext instance is used for
 * all connections. This is just a base class for all SimpleSSLConfiguration* types. Subclasses
 * needs to implement methods using class specific APIs.
 */
public abstract class SimpleSSLConfigurationBase implements SSLConfiguration {
	// configuration parameter keys
	public static final String CFG_CLIENT = "ssl.client";
	public static final String CFG_SERVER = "ssl.server";
	public static final String CFG_CA_TRUSTSTORE_FILE = "ssl.ca.truststore.file";
	public static final String CFG_CA_TRUSTSTORE_PASSWORD = "ssl.ca.truststore.password";
	public static final String CFG_KEYSTORE_FILE = "ssl.keystore.file";
	public static final String CFG_KEYSTORE_PASSWORD = "ssl.keystore.password";

	// member variables
	private static Logger m_Logger = null;
	/**
	 * Typed as Object so the base class compiles against neither SSL API; each subclass casts it
	 * back to the context class it created. It stays null until init completes, which the subclass
	 * getters check.
	 */
	protected Object m_SSLContext = null;  // implemented using one API based on running java version
	protected HostNameVerifierFactory m_ServerHostNameVerifierFactory = null;
	protected HostNameVerifierFactory m_ClientHostNameVerifierFactory = null;

	/**
	 * Constructor.
	 */
	public SimpleSSLConfigurationBase() {
		if (DebugFlags.isLogEnabled) {
			m_Logger = Logger.getLogger(getClass().getName());
		}
	}

	protected abstract Object createSSLContext(KeyStore keyStore, String keystorePassword, KeyStore trustStore) throws DriverException;
	
	public void init(Configuration cfg) throws DriverException {
		// configure hostname verification
		m_ServerHostNameVerifierFactory = new SimpleHostNameVerifierFactory();
		// Each side needs its own expectedName in its sub-configuration. A missing one fails init
		// here, before any property or file is read.
		m_ServerHostNameVerifierFactory.init(cfg.getSubConfiguration(CFG_SERVER));
		m_ClientHostNameVerifierFactory = new SimpleHostNameVerifierFactory();
		m_ClientHostNameVerifierFactory.init(cfg.getSubConfiguration(CFG_CLIENT));

		// check params
		String trustStoreFile = getRequiredProperty(cfg, CFG_CA_TRUSTSTORE_FILE); 
		String trustStorePassword = getRequiredProperty(cfg, CFG_CA_TRUSTSTORE_PASSWORD);
		String keyStoreFile = getRequiredProperty(cfg, CFG_KEYSTORE_FILE); 
		String keyStorePassword = getRequiredProperty(cfg, CFG_KEYSTORE_PASSWORD); 

		KeyStore keyStore = null;
		KeyStore trustStore = null;
		
		// load identity from keystore
		FileInputStream keyStoreStream = null;
		try {
			// Both stores are read as the jks type, so a file in another format fails load and is
			// reported as a DriverException naming the file.
			keyStore = KeyStore.getInstance("jks");
			keyStoreStream = new FileInputStream(keyStoreFile);
			keyStore.load(keyStoreStream, keyStorePassword.toCharArray());
		} catch (Exception e) {
			String text = "cannot load keystore file " + keyStoreFile;
			if (DebugFlags.isLogEnabled) {
				m_Logger.error(text, e);
			}
			throw new DriverException(text);
		} finally {
			// Closing in finally releases the file handle on both success and failure; errors on
			// close are ignored.
			closeQuietly(keyStoreStream);
		}

		// load trusted CA store
		FileInputStream trustStoreStream = null;
		try {
			trustStore = KeyStore.getInstance("jks");
			trustStoreStream = new FileInputStream(trustStoreFile);
			trustStore.load(trustStoreStream, trustStorePassword.toCharArray());
		} catch (Exception e) {
			String text = "cannot load truststore file " + trustStoreFile;
			if (DebugFlags.isLogEnabled) {
				m_Logger.error(text, e);
			}
			throw new DriverException(text);
		} finally {
			closeQuietly(trustStoreStream);
		}
		// The key store password is passed again because the subclasses' key manager factory needs
		// it to initialise; the trust store password is used only for loading.
		m_SSLContext = createSSLContext(keyStore, keyStorePassword, trustStore);
	}

	public abstract SSLSocketFactory getSSLSocketFactory() throws DriverException;
	public abstract SSLServerSocketFactory getSSLServerSocketFactory() throws DriverException;

	public HostNameVerifierFactory getClientHostNameVerifierFactory() throws DriverException {
		return m_ClientHostNameVerifierFactory;
	}

	public HostNameVerifierFactory getServerHostNameVerifierFactory() throws DriverException {
		return m_ServerHostNameVerifierFactory;
	}
	
	protected String getRequiredProperty(Configuration cfg, String key) throws DriverException {
		String value = cfg.getProperty(key);
		// Only null counts as missing; an empty value is returned as is.
		if (value == null) {
			throw new DriverException("missing required parameter "+key);
		}
		return value;
	}

	private static void closeQuietly(FileInputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
