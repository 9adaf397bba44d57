package com.nokia.mobile.services.driver.common;

import com.nokia.mobile.services.api.DriverException;

/**
 * Interface for HostNameVerifier instances creation
 */
public interface HostNameVerifierFactory
{
    /**
     * Initialize this factory
     *
     * @param conf configuration
     *
     * @exception DriverException if initialization fails
     */
    void init(Configuration conf) throws DriverException;

    /**
     * Create a HostNameVerifier
     *
     * @return a HostNameVerifier instance
     *
     * @exception DriverException if a HostNameVerifier instance cannot be created
     */
    HostNameVerifier createHostNameVerifier() throws DriverException;
}
