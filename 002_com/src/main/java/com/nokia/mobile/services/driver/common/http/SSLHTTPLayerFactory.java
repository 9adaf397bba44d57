package com.nokia.mobile.services.driver.common.http;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.http.client.HTTPClientEngine;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPServerEngine;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.net.URL;

/**
 * <code>SSLHTTPLayerFactory</code> is the factory producing SSL objects - <code>HTTPClientEngine</code> and
 * <code>HTTPServerEngine</code>.
 */
public class SSLHTTPLayerFactory implements HTTPLayerFactory, SSLHTTPLayerFactoryProperties {

    /**
     * This must stay the fully qualified name of SSLHTTPLayerFactoryBase. init loads the class by
     * this string, so a rename of that class is not caught at compile time.
     */
    public static final String SSL_HTTP_LAYER_FACTORY_BASE = "com.nokia.mobile.services.driver.common.http.SSLHTTPLayerFactoryBase";

    /** logger object */
    private static Logger m_Logger = null;

    /**
     * This HTTP layer factory which basically creates actual HTTP layer objects
     */
    private HTTPLayerFactory m_httpLayerFactory = null;

    /**
     * Constructs instance of <code>SSLHTTPLayerFactory</code>.
     */
    public SSLHTTPLayerFactory() {
        // initialize logger
        if (DebugFlags.isLogEnabled && m_Logger == null) {
            m_Logger = Logger.getLogger(this.getClass().getName());
        }
    }

    /**
     * Implements {@link HTTPLayerFactory#createHTTPServerEngine()} method. Creates HTTP server engine instance
     * using the underlying (basic) HTTP layer factory.
     * 
     * @return configured and ready to start instance of <code>HTTPServerEngine</code> used as server
     *         to handle HTTP requests
     * @throws DriverException
     *             in case of any problem to create server engine instance
     */
    public HTTPServerEngine createHTTPServerEngine() throws DriverException {
        // m_httpLayerFactory stays null until init succeeds. Calling any create method before that
        // throws NullPointerException.
        return m_httpLayerFactory.createHTTPServerEngine();
    }

    /**
     * Implements {@link HTTPLayerFactory#createHTTPClientEngine(URL)} method. Instance of <code>HTTPClientEngine</code>
     * configured with passed server URL and ready to communicate with HTTP server using SSL protocol.
     * 
     * @param serverURL
     *            URL address of server
     * @return configured object
     * @throws DriverException
     *             in case of any problem to create engine instance
     */
    public HTTPClientEngine createHTTPClientEngine(URL serverURL) throws DriverException {
        return m_httpLayerFactory.createHTTPClientEngine(serverURL);
    }

    /**
     * Implements {@link HTTPLayerFactory#createHTTPClientEngine()} method. Instance of <code>HTTPClientEngine</code>
     * configured with using underlying (basic) HTTP layer factory, which is capable to create already preconfigured
     * HTTP client engine.
     * 
     * @return configured object
     * @throws DriverException
     *             in case of any problem to create engine instance
     */
    public HTTPClientEngine createHTTPClientEngine() throws DriverException {
        return m_httpLayerFactory.createHTTPClientEngine();
    }

    /**
     * Implements {@link HTTPLayerFactory#init(Configuration)} method. Configures this factory by passing configuration
     * data to internal objects to create same.
     */
    public void init(Configuration configs) throws DriverException {
        HTTPLayerFactory httpLayerFactory = null;
        try {
            // A missing class, a class without an accessible no-argument constructor, or one that
            // does not implement HTTPLayerFactory is turned into a DriverException.
            Class ssl_http_layer_factory_base_class = Class.forName(SSL_HTTP_LAYER_FACTORY_BASE);
            httpLayerFactory = (HTTPLayerFactory) ssl_http_layer_factory_base_class.newInstance();
        } catch (Exception exc) {
            String errMsg = "cannot instantiate object of class " + SSL_HTTP_LAYER_FACTORY_BASE;
            if (DebugFlags.isLogEnabled) {
                m_Logger.error(errMsg, exc);
            }
            throw new DriverException(errMsg);
        }
        httpLayerFactory.init(configs);
        // The delegate is stored only after its own init succeeds. A failing init leaves the
        // previous delegate, or null, in place.
        m_httpLayerFactory = httpLayerFactory;
    }
}
