package com.nokia.mobile.services.driver.common;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.log.Logger;
import com.sun.net.ssl.KeyManagerFactory;
import com.sun.net.ssl.SSLContext;
import com.sun.net.ssl.TrustManagerFactory;

import java.security.KeyStore;

import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * A simple SSL configuration where the same SSLContext instance is used for
 * all connections, implemented with the com.sun.net.ssl API for Java 1.3.
 */
public class SimpleSSLConfigurationForJava13 extends SimpleSSLConfigurationBase {
	// member variables
	private static Logger m_Logger = null;

	public SimpleSSLConfigurationForJava13() {
		if (DebugFlags.isLogEnabled) {
			m_Logger = Logger.getLogger(getClass().getName());
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.mobile.services.driver.common.SSLConfiguration#getSSLServerSocketFactory()
	 */
	public SSLServerSocketFactory getSSLServerSocketFactory() throws DriverException {
		// A null context means init never ran or failed before the context was built.
		if (m_SSLContext == null) {
			throw new DriverException("SimpleSSLConfigurationForJava13 object must be initialised before use");
		} else {
			return ((SSLContext) m_SSLContext).getServerSocketFactory();
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.mobile.services.driver.common.SSLConfiguration#getSSLSocketFactory()
	 */
	public SSLSocketFactory getSSLSocketFactory() throws DriverException {
		if (m_SSLContext == null) {
			throw new DriverException("SimpleSSLConfigurationForJava13 object must be initialised before use");
		} else {
			SSLContext sslContext = (SSLContext) m_SSLContext;
			if (DebugFlags.isLogEnabled) {
				m_Logger.debug("creating new SSL socket with " + getClass().getName() + "...");
			}
			// Every call uses the same context, so all client sockets share one key and trust
			// setup.
			return sslContext.getSocketFactory();
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.mobile.services.driver.common.SimpleSSLConfigurationBase#createSSLContext(java.security.KeyStore, java.lang.String, java.security.KeyStore)
	 */
	protected Object createSSLContext(KeyStore keyStore, String keystorePassword, KeyStore trustStore) throws DriverException {
		// Uses the com.sun.net.ssl classes, the JSSE API for Java 1.3.
		SSLContext sslContext = null;
		try {
			// Use key manager factory.
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			// The store password is also used to recover the private keys, so the keys must be
			// protected with that same password.
			kmf.init(keyStore, keystorePassword.toCharArray());

			// Use trust manager factory.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
			tmf.init(trustStore);

			// Use key managers and trust managers to actually initialize SSL
			// context.
			sslContext = SSLContext.getInstance("TLS");
			// A null SecureRandom makes the context use its default source of randomness.
			sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		} catch (Exception e) {
			String text = "cannot create SSLContext";
			if (DebugFlags.isLogEnabled) {
				m_Logger.error(text, e);
			}
			// The cause is recorded only when logging is enabled; the thrown exception carries
			// only the text.
			throw new DriverException(text);
		}
		return sslContext;
	}

}
