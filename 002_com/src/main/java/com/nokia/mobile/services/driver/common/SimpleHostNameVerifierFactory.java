/*
 * Builds host name verifiers that accept exactly one name, read from configuration under the
 * expectedName key. init must run before createHostNameVerifier so that each verifier it makes
 * carries that name.
 */
package com.nokia.mobile.services.driver.common;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.log.Logger;

public class SimpleHostNameVerifierFactory implements HostNameVerifierFactory {
	// member variables
	private static Logger m_Logger = null;

	public static final String EXPECTED_NAME = "expectedName";
	private String m_ExpectedName = null;
	
	/**
	 * Constructor
	 */
	public SimpleHostNameVerifierFactory() {
		if (DebugFlags.isLogEnabled) {
			m_Logger = Logger.getLogger(getClass().getName());
		}
	}

	public HostNameVerifier createHostNameVerifier() {
		// If this is called before init, it passes null, and the resulting verifier then rejects
		// every non-null host name.
		return new SimpleHostNameVerifier(m_ExpectedName);
	}

	public void init(Configuration cfg) throws DriverException {
		m_ExpectedName = cfg.getProperty(EXPECTED_NAME);
		// A missing key makes init fail at once with DriverException, rather than later when a
		// verifier is used.
		if (m_ExpectedName == null) {
			String text = "missing configuration parameter " + EXPECTED_NAME + " for SimpleHostNameVerifierFactory object";
			if (DebugFlags.isLogEnabled) {
				m_Logger.error(text);
			}
			throw new DriverException(text);
		}
	}

	public class SimpleHostNameVerifier implements HostNameVerifier {

		private String m_expectedName;

		/**
		 * Constructor.
		 * 
		 * @param expectedName
		 *            the host name expected
		 */
		public SimpleHostNameVerifier(String expectedName) {
			this.m_expectedName = expectedName;
		}

		public boolean verify(String hostname) {
			// The comparison is exact and case-sensitive; a null hostname throws
			// NullPointerException here.
			return hostname.equals(m_expectedName);
		}
	}


}
