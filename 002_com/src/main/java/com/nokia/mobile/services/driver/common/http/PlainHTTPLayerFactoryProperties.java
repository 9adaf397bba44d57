package com.nokia.mobile.services.driver.common.http;

/**
 * Defines protocol parameters used in
 * {@link com.nokia.mobile.services.driver.common.http.client.HTTPClientEngine} and
 * {@link com.nokia.mobile.services.driver.common.httpsrv.HTTPServerEngine}.
 */
public interface PlainHTTPLayerFactoryProperties {
    
    /**
     * configuration name used in configuration object to pass in HTTP server URL address.
     */
    public static final String CFG_CLIENT_SERVER_URL = "client.serverURL";

    /**
     * configuration name used in configuration object to pass in HTTP authentication properties.
     */
    public static final String CFG_AUTHENTICATION_PREEMPTIVE = "auth.preemptive";

    /**
     * configuration name used in configuration object to pass in HTTP proxy properties.
     */
    public static final String CFG_PROXY_HOST = "proxy.host";

    /**
     * configuration name used in configuration object to pass in HTTP proxy properties.
     */
    public static final String CFG_PROXY_PORT = "proxy.port";

    /**
     * configuration name used in configuration object to pass in HTTP proxy properties.
     */
    public static final String CFG_PROXY_USER_NAME = "proxy.userName";

    /**
     * configuration name used in configuration object to pass in HTTP proxy properties.
     */
    public static final String CFG_PROXY_USER_PASSWORD = "proxy.userPassword";

}
