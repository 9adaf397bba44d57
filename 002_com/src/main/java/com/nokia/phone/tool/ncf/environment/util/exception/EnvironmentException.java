/*
 * Generic environment error that keeps only its source object and uses the fixed default message
 * of NCFException.
 */
package com.nokia.phone.tool.ncf.environment.util.exception;

////////////////////////////////////////////////////////////////////////////
/**
 * This is generic environment exception.
 */
////////////////////////////////////////////////////////////////////////////

public class EnvironmentException extends NCFException {

	public EnvironmentException(Object source) {
		super(source);
	}
	
}
