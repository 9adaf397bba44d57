/*
 * Base checked exception that stores the object that raised it and, optionally, a cause. It prints
 * both to standard error under labelled headings instead of the plain stack trace. Subclasses
 * build their messages and pass them up with the source.
 */
package com.nokia.phone.tool.ncf.environment.util.exception;

////////////////////////////////////////////////////////////////////////////
/**
 * The generic NCF exception.
 */
////////////////////////////////////////////////////////////////////////////

public class NCFException extends Exception {

	////////////////////////////////////////////////////////////////////////////
	//Fields
	////////////////////////////////////////////////////////////////////////////
	
	protected Throwable causeException;
	/**
	 * May be null. printStackTrace then skips the origin line.
	 */
	private Object source;
	
	////////////////////////////////////////////////////////////////////////////
	//Constructors
	////////////////////////////////////////////////////////////////////////////
	
	public NCFException(Object s) {
		// Calls without a message all share this fixed text, EnvironmentException included.
		super("[GENERAL EXCEPTION OCCURRED IN]: NCF Core");
		source = s;
	}
	
	public NCFException(String message, Object s) {
		super(message);
		source = s;
	}
	
	/**
	 * The cause is kept in this field, not handed to Exception, and printStackTrace reads it from
	 * here.
	 */
	public NCFException(String message, Throwable cause, Object s) {
		super(message);
		causeException = cause;
		source = s;
	}
	
	public void printStackTrace() {
		
		if (source != null) System.err.print("[EXCEPTION OCCURRED IN]: " + source.getClass().getName() + " \n");
		System.err.print("[EXCEPTION MESSAGE]: " + getMessage() + " \n");
		System.err.print("[CAUSE FOR THE EXCEPTION]:");
		
		// When a cause exists, its trace is printed in place of this exception's own trace.
		if (causeException != null) causeException.printStackTrace();
		else super.printStackTrace();
	}
	
	public Object getSource() {
		return source;
	}
	
	////////////////////////////////////////////////////////////////////////////
	//Public static methods
	////////////////////////////////////////////////////////////////////////////
	
	public static void displayResourceException(String messageKey) {
	}
	
	public static void displayCustomException(String message) {
		displayException(message);
	}
	
	private static void displayException(String message) {
	}
}
