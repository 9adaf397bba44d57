package com.nokia.mobile.services.api;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;

/**
 * A kind of exception used to signal operation failures.
 */
public class DriverException extends RemoteException {
	/** The nested (aka caused by) exception, if any. */
	private transient Throwable m_nested = null;

	/** Creates a new DriverException. */
	public DriverException() {
		super();
	}
	
	/** Creates a new DriverException with the given details.
	 *  @param details the string describing the error.*/
	public DriverException(String details) {
		super(details);
	}

	/** Creates a new DriverException with the given details and nested exception.
	 *  @param details the string describing the error.
	 *  @param e the nested exception */
	public DriverException(String details, Throwable e) {
		super(details);
		// The cause is held in a transient field, so it is lost whenever the exception is
		// serialized, e.g. on an RMI call.
		m_nested = e;
	}
	
	/** Gets the nested exception.
	 *  @return the nested exception. */
	public Throwable getCause() {
		// Overrides Throwable.getCause to return the nested exception. It is null for the first
		// two constructors.
		return m_nested;
	}

	/**
	 * The "nested:" marker goes to System.out, while both stack traces go to the default error
	 * stream.
	 */
	public void printStackTrace() {
		super.printStackTrace();
		if (m_nested != null){
			System.out.println("nested:");
			m_nested.printStackTrace();
		}
	}

	/**
	 * The stream versions write this trace, the marker line and the nested trace all to the same
	 * stream.
	 */
	public void printStackTrace(PrintStream s) {
		super.printStackTrace(s);
		if (m_nested != null){
			s.println("nested:");
			m_nested.printStackTrace(s);
		}
	}
	public void printStackTrace(PrintWriter s) {
		super.printStackTrace(s);
		if (m_nested != null){
			s.println("nested:");
			m_nested.printStackTrace(s);
		}
	}

}
