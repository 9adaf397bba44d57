package com.nokia.phone.tools.midp.util;

/**
* Thrown when errors are encountered in the Repository implementation.
*/
public class RepositoryException extends Exception {
	/**
	* Constructs an instance of this object with null as its error detail message.
	*/
	public RepositoryException() {
		super();
	}

	/**
    * Constructs an instance of this object with the specified detail message.
    * @param msg the detail message.
    */
	public RepositoryException(String msg) {
		super(msg);
    }

	/**
	* Constructs an instance of this object with the specified cause.
	* If the cause is null the exceptions message will be "Repository error", otherwise
	* the message will be the cause's message.
	*/
	public RepositoryException(Exception cause) {
		// Takes the cause's message and keeps the cause for its stack trace. A null cause gets the
		// fixed text "Repository error".
		super((cause == null) ? "Repository error" : cause.getMessage(), cause);
	}
}
