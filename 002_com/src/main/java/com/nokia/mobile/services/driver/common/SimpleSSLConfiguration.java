/*
 * Delegates every SSLConfiguration call to an implementation chosen at init time from the running
 * Java version, loaded by class name through reflection. init picks the class name, creates an
 * instance with its no-argument constructor, initialises it with the same configuration, and only
 * then stores it. Each getter first checks that a stored delegate exists and otherwise throws
 * DriverException.
 */
package com.nokia.mobile.services.driver.common;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.log.Logger;

import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * A simple SSL configuration where the same SSLContext instance is used for
 * all connections. Internally will use different subclass of SSLConfiguration 
 * based on the value returned by {@link JavaVersion#isJava13()}.
 */

public class SimpleSSLConfiguration implements SSLConfiguration {
	public static final String SSL_CONFIGURATION_FOR_JAVA13 = "com.nokia.mobile.services.driver.common.SimpleSSLConfigurationForJava13";
	public static final String SSL_CONFIGURATION_FOR_JAVA14 = "com.nokia.mobile.services.driver.common.SimpleSSLConfigurationForJava14";

	// member variables
	private static Logger m_Logger = null;
	private SSLConfiguration m_sslConfiguration = null;

	/**
	 * Constructor
	 */
	public SimpleSSLConfiguration() {
		if (DebugFlags.isLogEnabled) {
			m_Logger = Logger.getLogger(getClass().getName());
		}
	}

	public void init(Configuration cfg) throws DriverException {
		// decide type of SSLConfiguration object to use, based on running java version
		String className = JavaVersion.isJava13() ? SSL_CONFIGURATION_FOR_JAVA13 : SSL_CONFIGURATION_FOR_JAVA14;
		if (DebugFlags.isLogEnabled) {
			m_Logger.debug("using internally class " + className);
		}

		// instantiate obj. based on class name
		SSLConfiguration sslConf = null;
		try {
			// Class.forName plus newInstance needs a public no-argument constructor. Any failure,
			// such as a missing class, a constructor error or a failed cast, becomes a
			// DriverException naming the class, and the cause is only logged.
			Class cls = Class.forName(className);
			sslConf = (SSLConfiguration) cls.newInstance();
		} catch (Exception e) {
			String text = "cannot instantiate object of class " + className;
			if (DebugFlags.isLogEnabled) {
				m_Logger.error(text, e);
			}
			throw new DriverException(text);
		}

		// The delegate is stored only after its own init succeeds. A failed init therefore leaves
		// m_sslConfiguration unchanged (null on a first call), and the getters keep refusing.
		sslConf.init(cfg);
		m_sslConfiguration = sslConf;
	}

	public HostNameVerifierFactory getClientHostNameVerifierFactory() throws DriverException {
		checkIfInitialised();
		return m_sslConfiguration.getClientHostNameVerifierFactory();
	}

	public HostNameVerifierFactory getServerHostNameVerifierFactory() throws DriverException {
		checkIfInitialised();
		return m_sslConfiguration.getServerHostNameVerifierFactory();
	}

	public SSLServerSocketFactory getSSLServerSocketFactory() throws DriverException {
		checkIfInitialised();
		return m_sslConfiguration.getSSLServerSocketFactory();
	}

	public SSLSocketFactory getSSLSocketFactory() throws DriverException {
		checkIfInitialised();
		return m_sslConfiguration.getSSLSocketFactory();
	}

	/**
	 * Guard shared by all four getters.
	 */
	private void checkIfInitialised() throws DriverException {
		if (m_sslConfiguration == null) {
			String text = "object must be initialised first with init method";
			if (DebugFlags.isLogEnabled) {
				m_Logger.error(text);
			}
			throw new DriverException(text);
		}
	}

}
