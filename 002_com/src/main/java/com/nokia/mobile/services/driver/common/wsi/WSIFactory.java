package com.nokia.mobile.services.driver.common.wsi;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;

/**
 * abstract factory creating all WSI technology dependent aspects according to
 * the Configuration object
 *
 * each WSI technology provides it's useable factory. Each factory contains all
 * the work necessary to create the necessary WSI technology dependent objects
 * according to a configuration object. each configuration object is read from
 * the current driver's configuration file containing all necessary entries as
 * well as all solution specific entries
 */
public abstract class WSIFactory {

    /** configuration entry name for the WSI factory class name */
    public static final String CFG_WSI_FACTORY = "wsi.factory";

    /** name of factory implementation class for Axis WSI technology */
    public static final String DEFAULT_WSI_FACTORY_IMPL =
        "com.nokia.mobile.services.driver.common.wsi.axis.AxisFactory";

    /** log4j Logger implementation */
    private static Logger m_Logger = null;

    /**
     * initializes the object instance
     */
    public WSIFactory() {
        // The logger is static and shared by all factories. It is created once, named after the
        // first subclass constructed while logging is enabled, and needs Logger.setImplementation
        // to have run.
        if (DebugFlags.isLogEnabled) {
            if (m_Logger == null) m_Logger = Logger.getLogger(getClass().getName());
        }
    }

    /**
     * creates a new WSIServer instance
     *
     * @return  newly created WSIServer instance
     *
     * @throws  DriverException if any error occurs creating the WSIServer  instance
     */
    public abstract WSIServer createWSIServer()
                              throws DriverException;

    /**
     * creates a new SOAPBindingHelper instance
     *
     * @return  newly created SOAPBindingHelper instance
     *
     * @throws  DriverException if any error occurs creating the SOAPBindingHelper instance
     */
    public abstract SOAPBindingHelper createSOAPBindingHelper()
                                      throws DriverException;

    /**
     * configures the factory
     *
     * @param   conf    Configuration object from which all necessary
     *                  WSI factory configure parameters can be extracted. This
     *                  configuration object will be used for all generated
     *                  objects as well recursively.
     *
     * @throws  DriverException if any error occurs creating the factory instance
     */
    protected abstract void configure (Configuration conf)
                            throws DriverException;

    /**
     * returns a WSI technology dependent factory class instance
     *
     * The factory class instance is configured according to given configuration object.
     * As such, the factory class instance can be any kind of WSIFactory implementation.
     *
     * @param   conf    configuration object from which the necessary data can
     *                  be extracted to configure the WSIFactory instance
     *
     * @return  WSIFactory instance according to the WSI technology used for the
     *          driver
     *
     * @throws  DriverException if any error occurs creating the factory
     */
    public static WSIFactory getInstance(Configuration conf)
                             throws DriverException
    {
        // Declared outside the try so the error message can name the class. It stays null if
        // reading the configuration failed, for example with a null conf.
        String className = null;
        try {
            className = conf.getProperty(WSIFactory.CFG_WSI_FACTORY,
                                         DEFAULT_WSI_FACTORY_IMPL);

            // The class needs a public no-argument constructor. A class that is not a WSIFactory
            // fails the cast and is handled below.
            WSIFactory factory = (WSIFactory) Class.forName(
                    className).newInstance();
            // Configured before returning, so callers never receive an unconfigured factory. If
            // configure fails, the instance is discarded.
            factory.configure(conf);

            return factory;
        }
        catch (Exception e) {
            String err = "unable to instantiate factory class "+className;

            // m_Logger may still be null if no factory was ever constructed, for example when the
            // class could not be loaded. In that case the cause is not logged.
            if (DebugFlags.isLogEnabled && m_Logger != null) m_Logger.error(err, e);
            // Every caught Exception, including runtime ones, surfaces as a DriverException
            // carrying only the message.
            throw new DriverException(err);
        }
    }
}
