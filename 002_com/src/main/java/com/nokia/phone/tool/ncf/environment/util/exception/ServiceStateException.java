package com.nokia.phone.tool.ncf.environment.util.exception;

////////////////////////////////////////////////////////////////////////////
/**
 * This is the environment state exception thrown
 * when environment could not stop or start.
 */
////////////////////////////////////////////////////////////////////////////

public class ServiceStateException extends NCFException {

	////////////////////////////////////////////////////////////////////////////
	//Constructors
	////////////////////////////////////////////////////////////////////////////
	
    // An exception occurs unable to stop the service
	public ServiceStateException(Object source, String productId, String serviceType, Throwable cause) {
		// When printed, the cause's trace is shown in place of this exception's own.
		super("Could not stop service (" + serviceType + ") of the product (" + productId + ") " + serviceType + ".", 
				cause, source);
	}
	
	// An exception occurs unable to start the service
	public ServiceStateException(Object source, String productId, Throwable cause) {
		super("Could not start service for the product " + productId + " SERVICE TYPE HERE!", 
				cause, source);
	}
}
