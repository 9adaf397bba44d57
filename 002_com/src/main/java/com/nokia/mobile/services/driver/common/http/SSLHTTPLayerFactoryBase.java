package com.nokia.mobile.services.driver.common.http;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.SSLConfiguration;
import com.nokia.mobile.services.driver.common.http.client.HTTPClientEngine;
import com.nokia.mobile.services.driver.common.http.client.SSLSocketFactoryWithServerVerifier;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPSServerEngine;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPServerEngine;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

/**
 * <code>SSLHTTPLayerFactoryBase</code> is the factory producing SSL objects - <code>HTTPClientEngine</code> and
 * <code>HTTPServerEngine</code>.
 */
public class SSLHTTPLayerFactoryBase implements HTTPLayerFactory, SSLHTTPLayerFactoryProperties {

    /** logger object */
    private static Logger m_Logger = null;

    /** configuration object used later to create different protocol objects */
    private Configuration m_configs = null;

    /** object used for actual validation for both server- and client-side. */
    private SSLConfiguration m_sslConfiguration = null;

    /**
     * Constructs instance of <code>SSLHTTPLayerFactoryBase</code>.
     */
    public SSLHTTPLayerFactoryBase() {
        // initialize logger
        if (DebugFlags.isLogEnabled && m_Logger == null) {
            m_Logger = Logger.getLogger(this.getClass().getName());
        }
    }

    /**
     * Implements {@link HTTPLayerFactory#createHTTPServerEngine()} method. Creates HTTP server engine instance
     * <code>HTTPSServerEngine</code> instance and configures it using configuration object provided during
     * initialization of factory.
     * 
     * @return configured and ready to start instance of <code>HTTPSServerEngine</code> used as server
     *         to handle HTTP requests
     * @throws DriverException
     *             in case of any problem to create server engine instance
     */
    public HTTPServerEngine createHTTPServerEngine() throws DriverException {
        // The engine is first configured from the shared configuration; the SSL pieces below come
        // from m_sslConfiguration, which is null before init.
        HTTPSServerEngine serverEngine = new HTTPSServerEngine();
        serverEngine.configure(m_configs);

        // Host name verification on the server side is optional. A fresh verifier is created for
        // each engine only when a verifier factory is present.
        if (m_sslConfiguration.getClientHostNameVerifierFactory() != null) {
            serverEngine.setHostNameVerifier(m_sslConfiguration.getClientHostNameVerifierFactory()
                    .createHostNameVerifier());
        }
        serverEngine.setSSLServerSocketFactory(m_sslConfiguration.getSSLServerSocketFactory());
        return serverEngine;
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
        HTTPClientEngine clientEngine = new HTTPClientEngine();
        // the server URL is passed to the engine through the configuration object
        m_configs.setProperty(CFG_CLIENT_SERVER_URL, serverURL.toString());

        SSLSocketFactory sslSocketFactory = null;
        // Without a verifier factory, the engine gets the socket factory held by the SSL
        // configuration. With one, each engine gets its own SSLSocketFactoryWithServerVerifier
        // built from the same configuration.
        if (m_sslConfiguration.getClientHostNameVerifierFactory() == null) {
            // if not host name verification is needed, then use prepared
            // SSLSocketFactory from store
            sslSocketFactory = m_sslConfiguration.getSSLSocketFactory();
        } else {
            // if client host name verification needed, then create
            // SSLSocketFactoryWithServerVerifier with server host name
            // verification
            sslSocketFactory = new SSLSocketFactoryWithServerVerifier(m_sslConfiguration);

        }
        // The socket factory is set before configure, which builds the https protocol on it.
        clientEngine.setSSLSocketFactory(sslSocketFactory);

        // configure client engine
        clientEngine.configure(m_configs);
        return clientEngine;
    }

    /**
     * Implements {@link HTTPLayerFactory#createHTTPClientEngine()} method. Instance of <code>HTTPClientEngine</code>
     * configured with the stored configuration and the SSL socket factory of the SSL configuration.
     * 
     * @return configured object
     * @throws DriverException
     *             in case of any problem to create engine instance
     */
    public HTTPClientEngine createHTTPClientEngine() throws DriverException {
        // This variant always uses the socket factory held by the SSL configuration, even when a
        // verifier factory is present. It uses whatever server URL the configuration holds at the
        // time.
        HTTPClientEngine clientEngine = new HTTPClientEngine();
        clientEngine.setSSLSocketFactory(m_sslConfiguration.getSSLSocketFactory());
        clientEngine.configure(m_configs);

        return clientEngine;
    }

    /**
     * Implements {@link HTTPLayerFactory#init(Configuration)} method. Configures this factory by passing configuration
     * data to internal objects to create same.
     */
    public void init(Configuration configs) throws DriverException {
        // The configuration is stored before validation. If a later step throws, m_configs is
        // already replaced while m_sslConfiguration keeps its previous value.
        m_configs = configs;

        // init SSLConfiguration class
        String sslConfigClass = m_configs.getProperty(CFG_SSL_CONFIGURATION_CLASS);

        // check for SSLConfiguration class name, if this name is not given, then
        // we can't continue as we're not able to initialize SSL layer
        if (sslConfigClass == null) {
            // Only null is rejected here. An empty or wrong class name fails later in
            // Class.forName and is reported by the catch below.
            final String errMsg = "SSLConfiguration class is not specified with parameter " + CFG_SSL_CONFIGURATION_CLASS;
            if (DebugFlags.isLogEnabled) {
                m_Logger.error(errMsg);
            }
            throw new DriverException(errMsg);
        }
        try {
            // The named class needs an accessible no-argument constructor and must implement
            // SSLConfiguration. A ClassCastException is also caught and becomes a DriverException.
            Class sslConfigurationClass = Class.forName(sslConfigClass);
            m_sslConfiguration = (SSLConfiguration) sslConfigurationClass.newInstance();
        } catch (Exception exc) {
            String errMsg = "cannot create object of class " + sslConfigClass;
            if (DebugFlags.isLogEnabled) {
                m_Logger.error(errMsg, exc);
            }
            throw new DriverException(errMsg);
        }
        // This call is outside the try, so its DriverException passes straight to the caller.
        // m_sslConfiguration is already assigned even if this init fails.
        m_sslConfiguration.init(m_configs);
        
        if (DebugFlags.isLogEnabled) {
            final String msg = "Using [" + sslConfigClass + "] as SSL configuration class.";
            m_Logger.info(msg);
        }
    }
}
