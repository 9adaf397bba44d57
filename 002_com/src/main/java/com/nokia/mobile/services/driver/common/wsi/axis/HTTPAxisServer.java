/*
 * Runs Axis services behind the driver's own HTTP server engine. init must run first. It creates
 * or obtains the HTTP engine, loads the Axis deployment descriptor from the class path and records
 * the deployed service names. It then installs an AxisHTTPServiceFactory bound to this server and
 * creates the target service resolver by reflection. start and stop then connect and disconnect
 * the engine, and AxisHTTPService reads the Axis server and the resolver back through the getters
 * while it handles each request.
 */
package com.nokia.mobile.services.driver.common.wsi.axis;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.http.HTTPLayerFactory;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPServerEngine;
import com.nokia.mobile.services.driver.common.log.Logger;
import com.nokia.mobile.services.driver.common.wsi.WSIServer;
import com.nokia.mobile.services.driver.common.wsi.WSIServiceIdentifier;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import org.apache.axis.MessageContext;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.description.ServiceDesc;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.server.AxisServer;

public class HTTPAxisServer implements WSIServer
{
	/**
	 * Context property key whose value is the server handling the request.
	 */
	static final String SERVER_ID = "com.nokia.mobile.services.driver.common.wsi.axis.HTTPAxisServer";

	/**
	 * Used when the configuration names no resolver class; any replacement needs a public
	 * no-argument constructor and must implement AxisTargetServiceResolver.
	 */
	static final String DEFAULT_SERVICE_RESOLVER = "com.nokia.mobile.services.driver.common.wsi.axis.SimpleTargetServiceResolver";

	private static Logger m_Logger = null;

	/**
	 * Null until init; afterwards it holds the deployed service names in the order the provider
	 * listed them.
	 */
	private String[] m_serviceNames = null;
	private AxisServer m_axisServer = null;
	private AxisTargetServiceResolver m_serviceResolver = null;
	private HTTPServerEngine m_httpServerEngine = null;
    private HTTPLayerFactory m_httpLayerFactory = null;
	
	public HTTPAxisServer()
	{
		if (DebugFlags.isLogEnabled)
		{
			if (null == m_Logger)
			{
				m_Logger = Logger.getLogger(getClass().getName());
			}
		}
	}

	public String[] getServiceNames() throws DriverException
	{
		return m_serviceNames;
	}

	public AxisTargetServiceResolver getTargetServiceResolver()
	{
		return m_serviceResolver;
	}

	public WSIServiceIdentifier lookupServedWSIService()
			throws DriverException
	{
		MessageContext currentContext = MessageContext.getCurrentContext();

		if (currentContext != null)
		{
			HTTPAxisServer wsi2HTTPServer = (HTTPAxisServer) currentContext
					.getProperty(HTTPAxisServer.SERVER_ID);

			// Returns an identifier only when the current thread is handling a request that this
			// server placed in its context; requests from other servers, and threads with no
			// context, give null.
			if (wsi2HTTPServer == this)
			{
				String serviceName = ((BasicHandler) currentContext.getService())
						.getName();
				return new WSIServiceIdentifier(this, serviceName);
			}
		}

		return null;
	}

	public void init(Configuration params) throws DriverException
	{        
        // setHTTPLayerFactory must run before init to take effect, and an engine made by that
        // factory is not passed params here.
        if (m_httpLayerFactory != null) 
        {
            // override with custom factory
            m_httpServerEngine = m_httpLayerFactory.createHTTPServerEngine();
        }
        else 
        {
            // by default create and configure the built-in HTTP server engine
            m_httpServerEngine = new HTTPServerEngine();
            m_httpServerEngine.configure(params);
        }
        
		String url = params.getProperty(AxisProperties.WSDD_URL, true);
        
		// The WSDD is resolved as a class-path resource through this class's loader.
		InputStream config = getClass().getClassLoader().getResourceAsStream(url);
        
		FileProvider configProvider = new FileProvider(config);
		m_axisServer = new AxisServer(configProvider);

		Vector services = new Vector();
		try
		{
			for (Iterator i = configProvider.getDeployedServices(); i.hasNext();)
			{
				ServiceDesc sDesc = (ServiceDesc) i.next();
				String serviceName = sDesc.getName();
				services.add(serviceName);
			}
		}
		catch (Exception e)
		{
			String err = "Cannot extract service names from WSDD file";
			if (DebugFlags.isLogEnabled)
			{
				m_Logger.error(err, e);
			}
			throw new DriverException(err);
		}
		
		// Copies the collected names into an array; with no deployed services the array is empty,
		// not null.
		m_serviceNames = new String[services.size()];
		for (int i = 0; i < m_serviceNames.length; i++)
		{
			m_serviceNames[i] = (String) services.elementAt(i);
		}
		
		AxisHTTPServiceFactory httpServiceFactory = new AxisHTTPServiceFactory(this);
		httpServiceFactory.init(params);
		m_httpServerEngine.setHTTPServiceFactory(httpServiceFactory);
        
        String cname = null;
		try
		{
			cname = params.getProperty(
							AxisProperties.SERVICE_RESOLVER, 
							DEFAULT_SERVICE_RESOLVER);
                            
			// Any failure here, including a class that does not implement the interface, becomes a
			// DriverException naming the class.
			m_serviceResolver = (AxisTargetServiceResolver) Class.forName(cname).newInstance();
            
			if(DebugFlags.isLogEnabled)
            {
			    m_Logger.debug("Service resolver implementation: " + cname);
            }
		}
		catch (Exception e)
		{
			String err = "Cannot instantiate class " + cname;
			if (DebugFlags.isLogEnabled)
            {
			    m_Logger.error(err, e);
            }
			throw new DriverException(err);
		}
	}

	public void start() throws DriverException
	{
		m_httpServerEngine.connect();
	}

	public void stop() throws DriverException
	{
		// Passes 5000 as the disconnect timeout.
		m_httpServerEngine.disconnect(5000);
	}

    /**
     * Sets the HTTPLayerFactory used to create the HTTP server engine. 
     */
    public void setHTTPLayerFactory(HTTPLayerFactory fact)
    {
        m_httpLayerFactory = fact;
    }

	
	protected AxisServer getAxisServer()
	{
		return m_axisServer;
	}
}
