/*
 * Reports a failed lookup of a product's environment resources, of a typed service, or of an alias
 * in a registry. The constructor that is called chooses the message, and each message embeds the
 * given ids as plain text.
 */
package com.nokia.phone.tool.ncf.environment.util.exception;

////////////////////////////////////////////////////////////////////////////
/**
 * This is the exception thrown when an environment for 
 * some product has not been initialized.
 */
////////////////////////////////////////////////////////////////////////////

public class ServiceNotFoundException extends NCFException {
	////////////////////////////////////////////////////////////////////////////
	//Fields
	////////////////////////////////////////////////////////////////////////////

    public static String COMMUNICATIONHANDLER = "communication handler";
    /**
     * Suits the serviceType argument, e.g. contentType "xml", CONTENTHANDLER and product "P1" give
     * "Could not find xml content handler for the product P1.".
     */
    public static String CONTENTHANDLER = "content handler";
    public static String COMMUNICATIONSERVER = "communication server"; 
    
	////////////////////////////////////////////////////////////////////////////
	//Constructors
	////////////////////////////////////////////////////////////////////////////
	
	public ServiceNotFoundException(Object source, String productId, 
			String contentType, String serviceType) {
		super("Could not find " + contentType + " " + serviceType + " " +
						"for the product " + productId + ".", source);
	}
	
	public ServiceNotFoundException(Object source, String aliasId, String registryId) {
		
		// Example: aliasId "a1" and registryId "r" give "Could not find id a1 from the registry
		// (r).".
		super("Could not find id " + aliasId + " from the registry (" + registryId + ").", source);
	}
	
	/**
	 * A null productId appears as the text null, through string concatenation.
	 */
	public ServiceNotFoundException(Object source, String productId) {
		super("Could not find environment resources for the product " + productId + ".", source);
	}
}
