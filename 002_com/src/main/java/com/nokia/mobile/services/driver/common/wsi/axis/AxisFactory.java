package com.nokia.mobile.services.driver.common.wsi.axis;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.wsi.SOAPBindingHelper;
import com.nokia.mobile.services.driver.common.wsi.WSIFactory;
import com.nokia.mobile.services.driver.common.wsi.WSIServer;

public class AxisFactory extends WSIFactory
{
	/**
	 * Instance variable for driver configuration. Set by <i>configure</i>.
	 */
	private Configuration m_configs = null;

	/**
	 * Configures the factory with the given configurations.
	 * <p>
	 * This must be run prior to calling other methods of the factory.
	 * 
	 * @param configs
	 *            configurations passed to the driver factory.
	 */
	protected void configure(Configuration configs)
	{
		m_configs = configs;
	}

	/**
	 * Creates a WSI server.
	 * 
	 * @return a WSI server.
	 * @exception DriverException
	 *                thrown if creation fails for some reason.
	 */
	public WSIServer createWSIServer() throws DriverException
	{
		// A new server is built on every call. configure must have run first, because init reads
		// the required WSDD location from these settings.
		HTTPAxisServer server = new HTTPAxisServer();
		server.init(m_configs);
		return server;
	}

	/**
	 * Creates a helper for accessing SOAP Binding APIs of a platform.
	 * 
	 * @return a helper for accessing SOAP Binding APIs.
	 * @exception DriverException
	 *                thrown if creation fails for some reason.
	 */
	public SOAPBindingHelper createSOAPBindingHelper() throws DriverException
	{
		// Each call returns a new helper. The helper keeps no state of its own and works on the
		// current thread's Axis call or on a given stub.
		return new AxisSOAPBindingHelper();
	}

}
