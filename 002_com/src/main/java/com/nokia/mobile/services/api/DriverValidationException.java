package com.nokia.mobile.services.api;

/**
 * A kind of DriverException used to signal validation exceptions. 
 */
public class DriverValidationException extends DriverException{

	/** DriverValidationException constructor
	 *	@param details the string describing the error */
	public DriverValidationException(String details) {
		// The only constructor takes a detail message; there is no no-argument form.
		super(details);
	}	
}
