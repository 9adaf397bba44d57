package com.nokia.phone.tool.ncf.environment.util.exception;

////////////////////////////////////////////////////////////////////////////
/**
 * This is the exception thrown when the source class is used before
 * it is fully initialized.
 */
////////////////////////////////////////////////////////////////////////////

public class ManagementNotReadyException extends NCFException {

	public ManagementNotReadyException(Object source) {
		// The message is built from source.getClass(), so a null source throws
		// NullPointerException here.
		super(source.getClass() + " is not ready! Wait until the class is fully initialized.", source);
	}
	
}
