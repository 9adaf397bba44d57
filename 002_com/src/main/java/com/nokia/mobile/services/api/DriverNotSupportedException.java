package com.nokia.mobile.services.api;

/**
 * A kind of DriverException used to signal that the passed in function
 * or property is not supported.
 */
public class DriverNotSupportedException extends DriverException {
	/** DriverNotSupportedException constructor */
	public DriverNotSupportedException() {
		// Carries no cause. Handlers for DriverException catch it too, since it is a subclass.
		super();
	}
	
	/** DriverNotSupportedException constructor
	 *	@param details the string describing the error */
	public DriverNotSupportedException(String details) {
		super(details);
	}
}
