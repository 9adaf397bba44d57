package com.nokia.mobile.services.driver.common;

import com.nokia.mobile.services.api.DriverException;

import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * Interface retrieving SSL objects from Java SSL implementation
 */
public interface SSLConfiguration
{
    /**
     * Initialize this SSLConfiguration
     *
     * @param conf configuration
     *
     * @exception DriverException if initialization fails
     */
    void init(Configuration conf) throws DriverException;

    /**
     * Get client HostNameVerifierFactory
     *
     * @return a client HostNameVerifierFactory instance or null if no verification needed
     *
     * @exception DriverException if an error occurs
     */
    HostNameVerifierFactory getClientHostNameVerifierFactory() throws DriverException;

    /**
     * Get server HostNameVerifierFactory
     *
     * @return a server HostNameVerifierFactory instance or null if no verification needed
     *
     * @exception DriverException if an error occurs
     */
    HostNameVerifierFactory getServerHostNameVerifierFactory() throws DriverException;

    /**
     * Get SSL server socket factory
     *
     * @return a SSL server socket factory
     *
     * @exception DriverException if an error occurs
     */
    SSLServerSocketFactory getSSLServerSocketFactory() throws DriverException;

    /**
     * Get SSL socket factory
     *
     * @return a SSL socket factory
     *
     * @exception DriverException if an error occurs
     */
    SSLSocketFactory getSSLSocketFactory() throws DriverException;
}
