package com.nokia.mobile.services.driver.common.http;

/**
 * A set of constants used in the HTTP layer of the driver's communication interface.
 */
public interface HTTPConstants {
	/**
	 * String, value, representing the HTTP GET method.
	 */
	public final String METHOD_GET = "GET";

	/**
	 * String, value, representing the HTTP POST method.
	 */
	public final String METHOD_POST = "POST";
    
    /**
     * String, value, representing the "Content-Encoding" HTTP header.
     */
    public final String HDR_CONTENT_ENCODING = "Content-Encoding";

	/**
	 * String, value, representing the "Content-Length" HTTP header.
	 */
	public final String HDR_CONTENT_LENGTH = "Content-Length";

	/**
	 * String, value, representing the "Content-Type" HTTP header.
	 */
	public final String HDR_CONTENT_TYPE = "Content-Type";
    
    /**
	 * String, value, representing the "Content-Location" HTTP header.
	 */
	public final String HDR_CONTENT_LOCATION = "Content-Location";
}
