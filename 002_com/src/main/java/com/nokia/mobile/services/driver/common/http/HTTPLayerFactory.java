package com.nokia.mobile.services.driver.common.http;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.http.client.HTTPClientEngine;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPServerEngine;

import java.net.URL;

/**
 * Instances implementing this interface create objects needed in HTTP layer. Objects can be of type
 * <code>HTTPClientEngine</code> or <code>HTTPServerEngine</code>. Instance of this interface can create objects which
 * can use different HTTP invocators such as plain HTTP, secure HTTP (SSL) instances. Actual implementations of this
 * factory are therefore responsible for configuring objects produced by factory properly so they work as expected
 * (HTTP, secure HTTP). This particular interface is implemented by
 * {@link com.nokia.mobile.services.driver.common.http.PlainHTTPLayerFactory} and
 * {@link com.nokia.mobile.services.driver.common.http.SSLHTTPLayerFactory} classes making a communication
 * implementation producing objects like <code>HTTPClientEngine</code> instances to an HTTP client or an
 * <code>HTTPServerEngine</code> instance to an HTTP server.
 */
public interface HTTPLayerFactory {

	/**
	 * Creates an instance of HTTPServerEngine
	 * 
	 * @return HTTPServerEngine instance
	 * @throws DriverException
	 *             in case of failure to configure <code>HTTPServerEngine</code> instance
	 */
	public HTTPServerEngine createHTTPServerEngine() throws DriverException;

	/**
	 * Creates an instance of HTTPClientEngine.
	 * 
	 * @param serverURL
	 *            server URL used in HTTP client. That means that client will post requests to this URL.
	 * @return HTTPClientEngine instance
	 * @throws DriverException
	 *             in case of failure to configure <code>HTTPClientEngine</code> instance
	 */
	public HTTPClientEngine createHTTPClientEngine(URL serverURL) throws DriverException;

	/**
	 * Creates an instance of HTTPClientEngine.
	 * 
	 * @return HTTPClientEngine instance
	 * @throws DriverException
	 *             in case of failure to configure <code>HTTPClientEngine</code> instance
	 */
	public HTTPClientEngine createHTTPClientEngine() throws DriverException;

	/**
	 * Initializes HTTPLayer factory object instance
	 * 
	 * @param configs
	 *            configuration containing configuration data which is fed to configuration objects (both server- and
	 *            client-side).
	 * @throws DriverException
	 *             in case of any error during initialization of <code>HTTPLayer</code> factory object.
	 */
	public void init(Configuration configs) throws DriverException;
}
