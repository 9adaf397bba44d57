package com.nokia.mobile.services.api;

/**
 * A kind of DriverException used to signal remote exceptions. 
 */
public class DriverRemoteException extends DriverException{
	
	/** DriverRemoteException constructor.*/
	public DriverRemoteException() {
		// Holds only a detail message; there is no constructor that takes a cause.
		super();
	}
	
	/** DriverRemoteException constructor
	 *	@param details the string describing the error */
	public DriverRemoteException(String details) {
		super(details);
	}
}
