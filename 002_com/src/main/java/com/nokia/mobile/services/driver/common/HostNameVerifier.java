package com.nokia.mobile.services.driver.common;

/**
 * Interface checking if host name is valid
 */
public interface HostNameVerifier
{
    /**
     * Check if host name is valid
     *
     * @param hostName  host name
     *
     * @return true if host name is valid false otherwise
     */
    boolean verify(String hostName);
}
