/*
 * Gives the HTTP server engine a new AxisHTTPService on each call, each one bound to the same
 * HTTPAxisServer; init ignores its configuration.
 */
package com.nokia.mobile.services.driver.common.wsi.axis;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPServerException;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPService;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPServiceFactory;

public class AxisHTTPServiceFactory implements HTTPServiceFactory
{
	private HTTPAxisServer m_wsiServer = null;
	
	public AxisHTTPServiceFactory(HTTPAxisServer wsiServer)
	{
		m_wsiServer = wsiServer;
	}
	
	public void init(Configuration params) throws DriverException
	{
	}

	public HTTPService createHTTPService() throws HTTPServerException
	{
		// Every service created shares the server passed to the constructor.
		return new AxisHTTPService(m_wsiServer);
	}
}
