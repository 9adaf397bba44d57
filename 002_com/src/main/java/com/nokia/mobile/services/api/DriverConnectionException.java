package com.nokia.mobile.services.api;

/**
 * Signals an exception during a service -specific connection
 * attempt.
 */
public class DriverConnectionException extends DriverException {
	/**
	 * This is kept apart from DriverException's own nested field, so getCause() and
	 * printStackTrace() do not see it. Only getNestedException() returns it.
	 */
	private Exception m_NestedException = null; // nested exception

	/**
	 * Construct an exception.
	 * @param info The requested connection parameters
	 * that generated the exception.
	 */
	public DriverConnectionException(String info) {
		super(info);
	}

	/**
	 * Construct an exception.
	 * @param info The requested connection parameters
	 * that generated the exception
	 * @param e The root exception for this one.
	 */
	public DriverConnectionException(String info, Exception e) {
		super(info);
		m_NestedException = e;
	}
	
	/**
	 * Gets the reference to the root exception related to this
	 * exception, if any.
	 */
	public Exception getNestedException() {
		// Null when the single-argument constructor was used.
		return m_NestedException;
	}
}
