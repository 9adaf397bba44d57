package com.nokia.mobile.services.driver.common;

import com.nokia.mobile.services.api.DriverException;

import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * Default implementation of SSLConfiguration interface
 * returning default SSLServerSocketFactory and
 * SSLSocketFactory extracted from
 * SSLServerSocketFactory.getDefault() and
 * SSLSocketFactory.getDefault() methods.
 * Configure SSLServerSocketFactory and SSLSocketFactory, e.g.
 * for Tomcat HTTPS connector implementation,
 * using system properties:
 * java.protocol.handler.pkgs=com.sun.net.ssl.internal.www.protocol
 * javax.net.ssl.keyStore=pathToTheDirectoryContainingTheKeyStore/keystoreName.keystore
 * javax.net.ssl.keyStorePassword=password
 */
public class DefaultSSLConfiguration implements SSLConfiguration
{
    public void init(Configuration conf) throws DriverException
    {
    }

    public HostNameVerifierFactory getClientHostNameVerifierFactory()
        throws DriverException
    {
        // no verifier - all host names are valid
        return null;
    }

    public HostNameVerifierFactory getServerHostNameVerifierFactory()
        throws DriverException
    {
        // no verifier - all host names are valid
        return null;
    }

    public SSLServerSocketFactory getSSLServerSocketFactory()
        throws DriverException
    {
        return (SSLServerSocketFactory)SSLServerSocketFactory.getDefault();
    }

    public SSLSocketFactory getSSLSocketFactory()
        throws DriverException
    {
        return (SSLSocketFactory)SSLSocketFactory.getDefault();
    }
}
