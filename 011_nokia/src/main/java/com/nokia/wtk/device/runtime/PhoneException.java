/*
 * Checked exception that can carry a cause in the public detail field. When detail is set,
 * getMessage appends the cause's text. The printStackTrace overloads then print this exception's
 * line and the cause's full trace, not this exception's own frames.
 */
package com.nokia.wtk.device.runtime;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Represents an exception of the phone core.
 * 
 */
public class PhoneException extends Exception {
	
	public Throwable detail = null;
	
	public PhoneException() {
		super();
	}
	
	public PhoneException(String msg) {
		super(msg);
	}
	
	public PhoneException(String msg, Throwable detail) {
		super(msg);
		this.detail = detail;
	}

	/**
	 * Gives information about the exception. Includes the whole command stack
	 * from the detail exception, if applicable.
	 */
	public String getMessage() {
		if (detail == null) {
			return super.getMessage();
		} else {
			// For example, "load failed" with a cause gives "load failed; nested exception is:"
			// followed by a newline, a tab and the cause's toString.
			return new StringBuffer()
				.append(super.getMessage())
				.append("; nested exception is: \n\t")
				.append(detail.toString()).toString();	
		}
	}

	public void printStackTrace(PrintStream stream) {
		if (detail == null) {
			super.printStackTrace(stream);
		} else {
			// Locking the stream keeps both parts together when other threads lock the same
			// stream.
			synchronized (stream) {
				stream.println(this);
				detail.printStackTrace(stream);
			}
		}
	}
		
	public void printStackTrace() {
		printStackTrace(System.err);
	}
	
	public void printStackTrace(PrintWriter writer) {
		if (detail == null) {
			super.printStackTrace(writer);
		} else {
			synchronized (writer) {
				writer.println(this);
				detail.printStackTrace(writer);
			}
		}
	}

}
