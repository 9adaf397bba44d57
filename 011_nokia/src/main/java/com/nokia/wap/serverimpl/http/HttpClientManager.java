/*
 * Server component that builds the HTTP client objects and drives their life cycle: a
 * RedirectHandler as the request handler, a ContentCacheManager, an HttpServiceManager, and an
 * HttpManagerImpl wrapped around the handler. init() publishes them as context attributes, loads
 * the HTTPClient configuration, applies the cache, auto redirect and proxy settings to the
 * handler, and initialises the sub-components; it must run before any setter that saves
 * configuration. The HttpClientControl methods delegate to the handler or the ContentCacheManager.
 * The two boolean switches are written back to the configuration so they survive a restart.
 */
package com.nokia.wap.serverimpl.http;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.server.HTTPManager;
import com.nokia.wap.serverimpl.cache.ContentCacheManager;
import com.nokia.wap.serverimpl.http.client.HttpManagerImpl;
import com.nokia.wap.serverimpl.http.service.HttpServiceManager;

/**
 * The HttpClientManager server component sets up and controls the HTTP client.
 */
public class HttpClientManager extends GenericServerComponent implements HttpClientControl {
	/**
	 * The handler that processes HTTP requests.
	 */
	private RedirectHandler redirectHandler = null;

	/**
	 * This is the implementation of the HttpManager interface
	 */
	private HttpManagerImpl managerAdapter = null;
	
	/**
	 * Holds the HttpServiceManager, the only sub-component that resolveComponents() and configure() also forward
	 * to.
	 */
	private HttpServiceManager responseCache = null;
	
	/**
	 * Holds the ContentCacheManager; setCacheEnabled hands it to the handler as the cache, and the
	 * connection limit and allocate calls go to it.
	 */
	private ContentCacheManager connectionManager = null;
	private GatewayContext serverConfig = null;
	private ProxySettingsImpl proxySettings = null;
	
	/**
	 * Kept at true when the configuration has no CacheEnabled property.
	 */
	private boolean cacheEnabled = true;

	/**
	 * The configuration for the Client Manager.
	 */
	private Configuration    clientConfig = null;

    /**
     * Constructs an HttpClientManager.
     */
    public HttpClientManager() {
        // The handler must exist before HttpManagerImpl, which takes it as its constructor
        // argument.
        redirectHandler = new RedirectHandler();
        connectionManager = new ContentCacheManager();
        managerAdapter = new HttpManagerImpl(redirectHandler);
        responseCache = new HttpServiceManager();
   }

	/**
	 * The override of the GenericServerComponent method which initalizes the 
	 * request manager.
	 * 
	 */
	public void init(GatewayContext context, String instanceSuffix) throws ServerException {
		super.init( context, instanceSuffix );
		// The key ending in http.HTTPManager is bound to the handler, while the one ending in
		// server.HTTPManager gets managerAdapter.
		setAttribute( "com.nokia.wap.serverimpl.http.I_HTTPManagement", this );
		setAttribute( "com.nokia.wap.server.HTTPManager", managerAdapter );
		setAttribute( "com.nokia.wap.serverimpl.http.HTTPManager", redirectHandler );

		// Get or create the HTTP client configuration
		serverConfig = context;
		String configKey = "HTTPClient";
		clientConfig = serverConfig.getConfigManager().load(configKey);
	
		// On a first start with no HTTPClient section, an empty one is created and registered, so
		// every later property read falls back to its default.
		if (clientConfig == null ) {
			clientConfig = new Configuration(configKey);
			serverConfig.getConfigManager().store(clientConfig);
		}
		try {
			// A missing property throws ConfigException, which is ignored so the default stays;
			// any value other than "true", in any case, turns caching off.
			cacheEnabled = clientConfig.getRequiredProperty("CacheEnabled").equalsIgnoreCase("true");
		}
		catch( ConfigException e ) {}
		try {
			// Same rule: auto redirection stays off unless the property reads "true" in any case.
			boolean autoRedirect = clientConfig.getRequiredProperty("AutoRedirectEnabled").equalsIgnoreCase("true");
			redirectHandler.setAutoRedirect(autoRedirect);
		}
		catch( ConfigException e ) {}
		// Applies the flag to the handler and also writes it back and saves, so a missing property
		// gets added on the first start; it needs clientConfig, which is set above.
		setCacheEnabled(cacheEnabled);
		// The proxy rules are read from and saved into the same HTTPClient configuration.
		proxySettings = new ProxySettingsImpl(clientConfig);
		redirectHandler.setProxySettings(proxySettings);
					
		try {
			// Sub-components are initialised after the settings above are applied. A
			// ConfigException from any of them becomes an HTTPClientException with code 1, and the
			// ones after it are not initialised.
			redirectHandler.init(context, "");
			
			connectionManager.init(context, "HTTP");

			responseCache.init( context, "" );
		}
		catch (ConfigException e) {
			throw new HTTPClientException(1, "HTTPClient initialization failed: " + e.getMessage());
		}
	}

	/**
	 * The override of the GenericServerComponent method which resolves the components of the 
	 * request manager.
	 * 
	 */
	public void resolveComponents() throws ServerException {
		super.resolveComponents();
		// Only the HttpServiceManager is forwarded here; this method does not start the
		// ContentCacheManager or the handler, and configure() forwards the same way.
		responseCache.resolveComponents();
	}

	/**
	 * The override of the GenericServerComponent method which configures the 
	 * request manager.
	 * 
	 */
	public void configure() throws ServerException {
		super.configure();
		responseCache.configure();
	}

	/**
	 * The override of the GenericServerComponent method which starts the 
	 * request manager.
	 * 
	 */
	public void start() throws ServerException {
		super.start();
		// start, stopGracefully, halt and destroy forward to all three sub-components, always after the
		// superclass call.
		connectionManager.start();
		redirectHandler.start();
		responseCache.start();
    }

	/**
	 * The override of the GenericServerComponent method which resumes the 
	 * request manager.
	 * 
	 */
	public void stopGracefully() throws ServerException {
		super.stopGracefully();
		connectionManager.stopGracefully();
		redirectHandler.stopGracefully();
		responseCache.stopGracefully();
    }

	/**
	 * The override of the GenericServerComponent method which halts the 
	 * request manager.
	 * 
	 */
	public void halt() throws ServerException {
		super.halt();
		connectionManager.halt();
		redirectHandler.halt();
		responseCache.halt();
    }

	/**
	 * The override of the GenericServerComponent method which destroys the 
	 * request manager.
	 * 
	 */
	public void destroy() throws ServerException {
		super.destroy();
		connectionManager.destroy();
		redirectHandler.destroy();
		responseCache.destroy();
    }


	// GenericServerComponent abstract methods
	public String getComponentType(){ return "HTTPClientManager"; };
	
	
	// HttpClientControl identification

	/**
	 * @see com.nokia.wap.serverimpl.http.HttpClientControl#getHandler()
	 */
	public HttpHandler getHandler() {
		return redirectHandler;
	}
	/** 
	 * @see com.nokia.wap.serverimpl.http.HttpClientControl#getManager()
	 */
	public HTTPManager getManager() {
		return managerAdapter;
	}

	/**
	 * @see com.nokia.wap.serverimpl.http.HttpClientControl#setRequestTimeout(int)
	 */
	public void setRequestTimeout(int value) throws ServerException {
		redirectHandler.setMaxAge(value);
	}

	/**
	 * @see com.nokia.wap.serverimpl.http.HttpClientControl#getRequestTimeout()
	 */
	public int getRequestTimeout() {
		return redirectHandler.getMaxAge();
	}

	/**
	 * @see com.nokia.wap.serverimpl.http.HttpClientControl#setConnectionLimit(int)
	 */
	public void setConnectionLimit(int value) throws ServerException {
		connectionManager.setMaxCacheSize( value );
	}

	/**
	 * @see com.nokia.wap.serverimpl.http.HttpClientControl#getConnectionLimit()
	 */
	public int getConnectionLimit() {
		return connectionManager.getMaxCacheSize();
	}

	/**
	 * @see com.nokia.wap.serverimpl.http.HttpClientControl#allocate(boolean, long)
	 */
	public long allocate(boolean force, long maxSize) {
		// Returns whatever evictOlderThan reports. The throws clause of the interface is left off,
		// which an override may do when it throws nothing checked.
		return connectionManager.evictOlderThan(force, maxSize);
	}
	
	public ProxySettings getProxySettings(){
		return this.proxySettings;
	}
	
	public boolean isCacheEnabled(){
		return this.cacheEnabled;
	}
	
	public void setCacheEnabled(boolean newVal){
		this.cacheEnabled = newVal;
		// With caching off the handler is given null, so it holds no cache reference.
		redirectHandler.setCache( newVal ? connectionManager : null);

		// Remember the status in the configuration for the subsequent restart.
		clientConfig.putProperty("CacheEnabled", newVal ? "true" : "false");
		// A failed save is ignored: the new value still applies in memory but may not be in the
		// saved configuration on restart.
		try {
			clientConfig.save();
		}
		catch( ConfigException e ) {}
		
	}


	/**
	 * @see com.nokia.wap.serverimpl.http.HttpClientControl#setBufferSize(int)
	 */
	public void setBufferSize(int value) throws ServerException {
		redirectHandler.setTimeout(value);
	}

	/**
	 * @see com.nokia.wap.serverimpl.http.HttpClientControl#getBufferSize()
	 */
	public int getBufferSize() {
		return redirectHandler.getTimeout();
	}

	/**
	 * @see com.nokia.wap.serverimpl.http.HttpClientControl#isAutoRedirectEnabled()
	 */
	public boolean isAutoRedirectEnabled() {
		return redirectHandler.isAutoRedirect();
	}
	
	/**
	 * @see com.nokia.wap.serverimpl.http.HttpClientControl#setAutoRedirectEnabled(boolean)
	 */
	public void setAutoRedirectEnabled(boolean newVal) {
		// Takes effect on the handler at once and is persisted the same way as the cache flag,
		// with save failures ignored.
		redirectHandler.setAutoRedirect(newVal);

		// Remember the status in the configuration for the subsequent restart.
		clientConfig.putProperty("AutoRedirectEnabled", newVal ? "true" : "false");
		try {
			clientConfig.save();
		}
		catch( ConfigException e ) {}
	}
	
}
