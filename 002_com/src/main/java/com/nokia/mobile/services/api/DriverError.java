package com.nokia.mobile.services.api;

/**
 * Represents a driver error.
 * DriverError is simply a type of DriverEvent that is usually fired by a Service Engine
 * to signal abnormal processing.
 */
 
public class DriverError extends DriverEvent {
	/** The exception that caused this error. */
	private Exception m_Exception = null;

	/**
	 * Constructor -  creates a DriverError with the given type, description and exception.
	 * @param type the type of the error.
	 * @param description the description of the error.
	 * @param e the associated exception.
	 */
	public DriverError(String type, String description, Exception e) {
		// The type string comes from the caller, so it alone decides which areMatching patterns
		// select this error.
		super(type, description);
		m_Exception = e;
	}
	
	/**
	 * Gets the cause of this error.
	 * @return an exception. 
	 */
	public Exception getException() {
		// Null when the error was built without an exception.
		return m_Exception;
	}
}
