package com.nokia.mobile.services.api;

/**
 * A kind of DriverException used to signal invalid data formatting failures.
 */
public class DriverInvalidFormatException extends DriverException{
	/** DriverInvalidFormatException constructor */
	public DriverInvalidFormatException() {
		// MMSAddress(String) throws this when the '/' suffix names none of the known address
		// types.
		super();
	}
	
	/** DriverInvalidFormatException constructor
	 *	@param details the string describing the error */
	public DriverInvalidFormatException(String details) {
		super(details);
	}
}
