package com.nokia.mobile.services.api;

import java.io.Serializable;

/**
 * A kind of {@link RuntimeException} that is used in driver code
 * to throw un-checked exceptions.
 */
public class DriverFatalException extends RuntimeException implements Serializable {

	/** Creates a new DriverFatalException. */
	public DriverFatalException() {
		// Unchecked, so it can leave methods that declare no DriverException, unlike the
		// RemoteException-based types.
		super();
	}
	
	/** Creates a new DriverFatalException with the given message.
	 * @param msg A message describing the exception condition.
	 */
	public DriverFatalException(String msg) {
		super(msg);
	}
}
