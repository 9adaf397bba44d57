package com.nokia.mobile.services.driver.common.http;

/**
 * <code>SSLHTTPLayerFactoryProperties</code> defines parameters used in driver's
 * {@link com.nokia.mobile.services.driver.common.httpsrv.HTTPSServerEngine} and
 * {@link com.nokia.mobile.services.driver.common.http.client.HTTPClientEngine} 
 * to enable SSL.
 */
public interface SSLHTTPLayerFactoryProperties extends PlainHTTPLayerFactoryProperties {

    /**
     * configuration name used in configuration object to enable SSL
     */
    public static final String CFG_IS_SSL_ENABLED = "ssl.enabled";

    // configuration name used in configuration object to pass in SSL configuration class
    public static final String CFG_SSL_CONFIGURATION_CLASS = "sslConfiguration.class";    

}
