package com.nokia.phone.tool.ncf.environment.util.exception;

////////////////////////////////////////////////////////////////////////////
/**
 * This is the exception thrown when environment represents product that doesn't support multi instance behaviour.
 */
////////////////////////////////////////////////////////////////////////////

public class MultiInstanceNotSupported extends NCFException {

	public MultiInstanceNotSupported(Object source, String productId) {
		// A null productId appears as "null" in the text, e.g. "product (null) doesn't have
		// multi-instance support."
		super("Could not create environment resource, product (" + productId + ") doesn't have multi-instance support.", source);
	}
	
}
