package com.nokia.mobile.services.driver.common;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * A simple SSL configuration where the same SSLContext instance is used for
 * all connections, implemented with the javax.net.ssl API for Java 1.4 and later.
 */
public class SimpleSSLConfigurationForJava14 extends SimpleSSLConfigurationBase {
	// member variables
	private static Logger m_Logger = null;

	/**
	 * Constructor
	 */
	public SimpleSSLConfigurationForJava14() {
		if (DebugFlags.isLogEnabled) {
			m_Logger = Logger.getLogger(getClass().getName());
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.mobile.services.driver.common.SimpleSSLConfigurationBase#getSSLServerSocketFactory()
	 */
	public SSLServerSocketFactory getSSLServerSocketFactory() throws DriverException {
		// A null context means init never ran or failed before the context was built.
		if (m_SSLContext == null) {
			throw new DriverException("SimpleSSLConfigurationForJava14 object must be initialised before use");
		} else {
			return ((SSLContext) m_SSLContext).getServerSocketFactory();
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.mobile.services.driver.common.SimpleSSLConfigurationBase#getSSLSocketFactory()
	 */
	public SSLSocketFactory getSSLSocketFactory() throws DriverException {
		if (m_SSLContext == null) {
			throw new DriverException("SimpleSSLConfigurationForJava14 object must be initialised before use");
		} else {
			// Every call uses the same context, so all client sockets share one key and trust
			// setup.
			return ((SSLContext) m_SSLContext).getSocketFactory();
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.mobile.services.driver.common.SimpleSSLConfigurationBase#createSSLContext(java.security.KeyStore, java.lang.String, java.security.KeyStore)
	 */
	protected Object createSSLContext(KeyStore keyStore, String keystorePassword, KeyStore trustStore) throws DriverException {
		SSLContext sslContext = null;
		try {
			// Use key manager factory.
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			// The private keys must be protected with the keystore password, because that password
			// is also used to recover them.
			kmf.init(keyStore, keystorePassword.toCharArray());

			// Use trust manager factory.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
			tmf.init(trustStore);

			// Use key managers and trust managers to actually initialize SSL
			// context.
			sslContext = SSLContext.getInstance("TLS");
			// Passing null for the SecureRandom lets the context use its default source of
			// randomness.
			sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		} catch (Exception e) {
			String text = "cannot create SSLContext";
			if (DebugFlags.isLogEnabled) {
				m_Logger.error(text, e);
			}
			// The original exception is not chained; it appears only in the log when logging is
			// enabled.
			throw new DriverException(text);
		}
		return sslContext;
	}

}
