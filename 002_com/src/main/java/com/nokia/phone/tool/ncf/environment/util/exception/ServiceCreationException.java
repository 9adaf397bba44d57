package com.nokia.phone.tool.ncf.environment.util.exception;

////////////////////////////////////////////////////////////////////////////
/**
 * This is the exception thrown when the environment data for 
 * some service cannot not be initialized.
 */
////////////////////////////////////////////////////////////////////////////

public class ServiceCreationException extends NCFException {
	
	////////////////////////////////////////////////////////////////////////////
	//Constructors
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Constructs ServiceCreationException for a failed product data creation.
	 * 
	 * @param source The source.
	 * @param productId The product id.
	 * @param cause The cause exception.
	 */
	public ServiceCreationException(Object source, String productId, Throwable cause) {
		// For productId "P1" the message reads "Could not create product data for the product P1."
		// The cause's trace replaces this one when printed.
		super("Could not create product data for the product " + productId + ".", cause, source);
	}
	
	/**
	 * Constructs ServiceCreationException from the given parameters.
	 * 
	 * @param sourceParam The source.
	 * @param productIdParam The product id.
	 * @param serviceIdParam The service id.
	 * @param causeParam The cause exception.
	 */
	public ServiceCreationException(Object sourceParam, String productIdParam, String serviceIdParam, 
			Throwable causeParam) {
		// Unlike the product-data constructor, the service id is named in the message and there is
		// no closing period.
		super("Could not create service " + serviceIdParam + " for the product " + productIdParam, causeParam, sourceParam);
	}
	
	public ServiceCreationException(String msgParam) {
		super(msgParam, null);
	}
}
