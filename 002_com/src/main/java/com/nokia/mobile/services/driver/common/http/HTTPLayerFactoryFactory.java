package com.nokia.mobile.services.driver.common.http;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;

/**
 * Is used to create objects implementing {@link HTTPLayerFactory} interface. Objects returned by this factory can use
 * plain HTTP or SSL HTTP for communication. Class name of an actual implementation is derived from content of
 * configuration.
 */
public class HTTPLayerFactoryFactory {

    /** logger object */
    private static Logger m_Logger = null;

    /**
     * Initializes HTTPLayerFactory factory.
     * 
     * @param configs
     *            configuration of the driver used to create specific HTTP layer factory object.
     * @return object implementing {@link HTTPLayerFactory} interface.
     * @throws DriverException
     *             in case of failure to create plain or SSL HTTP layer factory object.
     */
    public static final HTTPLayerFactory createHTTPLayerFactory(Configuration configs) throws DriverException {
        initLogger();

        HTTPLayerFactory httpLayerFactory = null;
        String actualHTTPLayerFactoryClassName = null;
        // Only the value "true", in any letter case, enables SSL. A missing property or any other
        // value selects plain HTTP.
        if ("true".equalsIgnoreCase(configs.getProperty(SSLHTTPLayerFactoryProperties.CFG_IS_SSL_ENABLED))) {
            // if not actual ssl configuration class defined, then use default
            if (configs.getProperty(SSLHTTPLayerFactoryProperties.CFG_SSL_CONFIGURATION_CLASS) == null) {
                // The default is written into the caller's configuration object, so
                // SSLHTTPLayerFactoryBase.init finds a class name when this same object is passed
                // to init below.
                configs.setProperty(SSLHTTPLayerFactoryProperties.CFG_SSL_CONFIGURATION_CLASS,
                        "com.nokia.mobile.services.driver.common.DefaultSSLConfiguration");
            }
            actualHTTPLayerFactoryClassName = SSLHTTPLayerFactory.class.getName();
        } else {
            actualHTTPLayerFactoryClassName = PlainHTTPLayerFactory.class.getName();
        }
        Class actualHTTPLayerFactory = null;
        try {
            // A class that cannot be loaded, cannot be instantiated or is not an HTTPLayerFactory
            // ends up in the catch. The cause is only logged, not attached to the DriverException.
            actualHTTPLayerFactory = Class.forName(actualHTTPLayerFactoryClassName);
            httpLayerFactory = (HTTPLayerFactory) actualHTTPLayerFactory.newInstance();
        } catch (Exception exc) {
            String err_msg = "cannot instantiate class " + actualHTTPLayerFactoryClassName;
            if (DebugFlags.isLogEnabled) {
                m_Logger.error(err_msg, exc);
            }
            throw new DriverException(err_msg);
        }
        // init layer factory
        httpLayerFactory.init(configs);
        return httpLayerFactory;
    }

    /**
     * Initializes logger object
     */
    private static void initLogger() {
        if (DebugFlags.isLogEnabled && m_Logger == null) {
            final String loggerName = HTTPLayerFactoryFactory.class.getName();
            m_Logger = Logger.getLogger(loggerName);
        }
    }
}
