package com.nokia.mobile.services.driver.common.http;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.http.client.HTTPClientEngine;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPServerEngine;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.net.URL;

/**
 * Creates plain HTTP layer objects used in communication layer. Objects returned by this factory should not need any
 * special initializations but client implementations would need to pass in configuration parameters
 * {@link PlainHTTPLayerFactoryProperties} related to connection handling.
 */
public class PlainHTTPLayerFactory implements HTTPLayerFactory, PlainHTTPLayerFactoryProperties {

    /** logger object */
    private static Logger m_Logger = null;
    
    /** configuration object */
    private Configuration m_configs = null;

    /**
     * Constructs instance of <code>PlainHTTPLayerFactory</code>.
     */
    public PlainHTTPLayerFactory() {
        // initialize logger --- if needed
        if (DebugFlags.isLogEnabled && m_Logger == null) {
            // m_Logger is static, so the first instance built with logging enabled names it after
            // its runtime class and all later instances share it.
            m_Logger = Logger.getLogger(this.getClass().getName());
        }
    }

    /**
     * Implements {@link HTTPLayerFactory#createHTTPServerEngine()} method. Creates HTTP server engine.
     * 
     * @return HTTP server engine.
     * @throws DriverException
     *             in case of any error
     */
    public HTTPServerEngine createHTTPServerEngine() throws DriverException {
        // m_configs is null until init runs, so every create method depends on init having been
        // called first.
        HTTPServerEngine httpServerEngine = new HTTPServerEngine();
        // configure server engine
        httpServerEngine.configure(m_configs);
        return httpServerEngine;
    }

    /**
     * Creates HTTPClientEngine instance. The server URL is stored in the configuration before the engine is
     * configured.
     * 
     * @param serverURL
     *            URL of server (that would handle HTTP requests from client)
     * @return created and partly configured HTTP client engine
     * @throws DriverException
     *             in case of any error
     */
    public HTTPClientEngine createHTTPClientEngine(URL serverURL) throws DriverException {
        HTTPClientEngine httpClientEngine = new HTTPClientEngine();
        // This writes into the shared configuration object, so the URL stays set for later
        // engines, including those from the no-argument method. A null serverURL throws
        // NullPointerException here.
        m_configs.setProperty(CFG_CLIENT_SERVER_URL, serverURL.toString());
        httpClientEngine.configure(m_configs);
        return httpClientEngine;
    }

    /**
     * Creates HTTPClientEngine instance and configures it with the stored configuration.
     * 
     * @return created and partly configured HTTP client engine
     * @throws DriverException
     *             in case of any error
     */
    public HTTPClientEngine createHTTPClientEngine() throws DriverException {
        // The client gets whatever server URL the configuration currently holds, which may be one
        // stored by an earlier call with a URL.
        HTTPClientEngine httpClientEngine = new HTTPClientEngine();
        httpClientEngine.configure(m_configs);
        return httpClientEngine;
    }

    /**
     * Implements {@link HTTPLayerFactory#init(Configuration)}. Stores configuration instance (from which data are taken
     * to configuration objects produced)
     * 
     * @param configs
     *            configuration object
     */
    public void init(Configuration configs) throws DriverException {
        // This keeps a reference, not a copy, so later setProperty calls here also change the
        // caller's configuration.
        m_configs = configs;
    }
}
