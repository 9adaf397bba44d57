package com.nokia.wap.serverimpl.http;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.server.HTTPManager;

/**
 * An interface implemented by HTTP client subcomponent.
 */
public interface HttpClientControl {
	/**
	 * Gets the interface to access HTTP client request
	 * 
	 * @return HttpHandler for HTTP client
	 */
	public HttpHandler getHandler();
	
	/**
	 * Gets the interface to access generic HTTP content.
	 * 
	 * @return The generic HTTP content functionality
	 */
	public HTTPManager getManager();
	
	/**
	 * Sets timeout for a request.
	 * 
	 * @param	value	New time out
	 * @throws	ServerException	The timeout was not successfully set
	 */
	public void setRequestTimeout(int value) throws ServerException;

	/**
	 * Returns the timeout for a request.
	 * 
	 * @return	timeout
	 */
	public int getRequestTimeout();


	/**
	 * Sets the number of simultaneous connections for an origin server.
	 * 
	 * @param	value	limit of simultaneous connections
	 * @throws	ServerException	the limit was not successfully set
	 */
	public void setConnectionLimit(int value) throws ServerException;

	/**
	 * Returns the number of simultaneous connections for an origin server.
	 * 
	 * @return	limit of simultaneous connections
	 */
	public int getConnectionLimit();

	/**
	 * Frees space in the cache.
	 * 
	 * @param	maxSize		the size of the allocation
	 * @param	force		true if it should be allocated regardless of configuration
	 * @return	size that was evicted from the cache
	 */
	public long allocate(boolean force, long maxSize) throws ServerException;


	/**
	 * Returns the settings of the http proxy configurations.
	 * 
	 * @return	settings of the http proxy configurations
	 */
	public ProxySettings getProxySettings();
	
	
	/**
	 * Returns whether or not response caching is enabled.
	 * 
	 * @return	whether or not response caching is enabled
	 */
	public boolean isCacheEnabled();

	/**
	 * Sets whether or not response caching is enabled.
	 * 
	 * @param	newVal	flag to enable or disable response caching.
	 */
	public void setCacheEnabled(boolean newVal);
	
	/**
	 * Sets the buffer size.
	 * 
	 * @param	size	New buffer size
	 * @throws	ServerException	The buffer size was not successfully set
	 */
	public void setBufferSize(int size) throws ServerException;
	
	/**
	 * Gets the buffer size.
	 * 
	 * @return The buffer size
	 */
	public int getBufferSize();
	
	
	/**
	 * Returns whether or not auto redirection is enabled.
	 * This is used to automatically load and follow through a
	 * response result that is a redirection.
	 *
	 * @return	whether or not redirect is enabled 
	 */
	public boolean isAutoRedirectEnabled();

	/**
	 * Sets whether or not auto redirection is enabled.
	 * This is used to automatically load and follow through a
	 * response result that is a redirection.
	 *
	 * @param newVal	flag to enable or disable auto redirection.
	 */
	public void setAutoRedirectEnabled(boolean newVal);
	
}
