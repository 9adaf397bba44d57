package com.nokia.epdt.plugins.s60.general;

/**
 * Exception class ValidateException class to detect any
 * validation related exceptions from View and model.
 */
public class ValidateException extends Exception {

	/**
	 * Without a message, getMessage() returns null.
	 */
	public ValidateException() {
		super();
	}

	/**
	 * Constructor 
	 * @param s Message
	 */
	public ValidateException(String s) {
		super(s);
	}
}
