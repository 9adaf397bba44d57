package com.nokia.phone.tools.midp.component.midlets;

/**
 * Thrown when a mandatory attribute is missing.
 */
public class MissingAttributeException extends Exception {

	public MissingAttributeException(String message) {
		super(message);
	}
}
