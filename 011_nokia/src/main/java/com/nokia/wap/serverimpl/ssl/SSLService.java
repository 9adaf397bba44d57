/*
 * Sets up the gateway's SSL session manager as a server component. init registers the component
 * under the SSL management attribute and reads the "SSL" configuration, creating and writing it
 * with a default timeout if none exists. resolveComponents looks up the security manager, the HTTP
 * handler and the certificate manager by attribute name. configure then uses all three, plus the
 * timeout and logger from init, so the calls must run in that order.
 */
package com.nokia.wap.serverimpl.ssl;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.security.SecurityConstants;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.serverimpl.http.HttpHandler;
import com.nokia.wap.serverimpl.http.service.CertificateAware;

/**
 * Server component providing the SSL session manager.
 */
public class SSLService extends GenericServerComponent implements SSLServiceProvider {
    /**
     * Fallback timeout in minutes, used when the configuration is new, holds a value below 1, or
     * cannot be read.
     */
    private static final int DEFAULT_SESSION_TIMEOUT = 30;
    private static final String SESSION_TIMEOUT_KEY = "SSL.sessionTimeOut";
    private static final String DEBUG_KEY = "SSL.debug";
    private String instanceName;
    private GatewayContext config;
    private SecurityConstants securityManager;
    private int securityMode;
    private SSLSessionManager sslSessionManager;
    private CertificateAware certificateManager;
    private Logger log = null;
    private boolean sslEnabled;
    private HttpHandler httpManager;
    private int sessionTimeout;
    /**
     * Service initialization.
     */
    public void init(GatewayContext config, String instanceName)
    throws ServerException {
        super.init(config, instanceName);
        this.instanceName = instanceName;
        this.config = config;
        
        // register this as the SSL management service
        setAttribute("com.nokia.wap.serverimpl.ssl.I_SSLManagement", this);
        
        //read configuration for session timeout
        Configuration conf = config.getConfigManager().load("SSL");
        // With no stored configuration, a new one is created, given the default timeout and
        // written out, so later loads find it.
        if (conf == null) {
            conf = new Configuration("SSL");
            config.getConfigManager().store(conf);

            sessionTimeout = DEFAULT_SESSION_TIMEOUT;
            conf.setIntProperty(SESSION_TIMEOUT_KEY,sessionTimeout);

            config.getConfigManager().write(conf);
        } else {
            // An exception from either read lands in the catch. A timeout already read and at
            // least 1 is kept there; otherwise the default replaces it.
            try {
                sessionTimeout = conf.getIntProperty(SESSION_TIMEOUT_KEY);
                // For example, a stored 0 or -5 becomes 30, while 45 is kept.
                if (sessionTimeout <1)
                    sessionTimeout = DEFAULT_SESSION_TIMEOUT;

                String sDebug = conf.getRequiredProperty(DEBUG_KEY);
                // The debug flag is static, so it affects every SSLSessionCache. Only "true", in
                // any case, turns it on, and nothing here turns it off.
                if (sDebug != null && sDebug.equalsIgnoreCase("true"))
                    SSLSessionCache.setDebugEnabled(true);

            } catch (ConfigException e) {
                if (sessionTimeout < 1)
                    sessionTimeout = DEFAULT_SESSION_TIMEOUT;
            }
        }
        log = config.getLogger();
        
    }
    /**
     * Looks up the services the server component uses.
     */
    public void resolveComponents() throws ServerException {
        super.resolveComponents();
        securityManager = (SecurityConstants)
            getAttribute("com.nokia.wap.gw.security.I_SecurityManagement");
        // Look for the HTTP Manager
        httpManager = 
            (HttpHandler) this.getAttribute(
            "com.nokia.wap.serverimpl.http.HTTPManager");
        // Look for a certificate manager.
        certificateManager = (CertificateAware)
            getAttribute("com.nokia.wap.serverimpl.http.service." +
            "I_CertificateManagement");
    }
    
    /**
     * Configures the server component.
     */
    public void configure()
    throws ServerException {
        super.configure();
        // The connection count selects the mode: 0 disables SSL, 3 sets HTTP SSL mode 2, and any
        // other value sets mode 1.
        securityMode = securityManager.getConnectionCount();
        if (securityMode==0)
            sslEnabled = false;
        else {
            sslEnabled = true;
            if (securityMode==3)
                httpManager.setSslMode(2);
            else
                httpManager.setSslMode(1);
        }
        // HTTPManager needs to be configured here with negotiated
        // security requirements
        httpManager.setSslTimeout(sessionTimeout);
        httpManager.setLogger(log);
        
        // A store is created in both cases, but certificates are loaded only when SSL is enabled.
        // The cast is valid because an SslCaStore was just assigned.
        if (!sslEnabled) {
            sslSessionManager = new SslCaStore(false, log);
        } else {
            sslSessionManager = new SslCaStore(true, log);
            certificateManager.loadCertificates((SslCaStore)sslSessionManager);
        }
    }
    
    /**
     * Starts the server component's traffic.
     */
    public void start()
    throws ServerException {
        super.start();
    }
    
    /**
     * Stops the server component's traffic after draining it.
     */
    public void stopGracefully() throws ServerException {
        super.stopGracefully();
    }
    
    /**
     * Halts the server component.
     */
    public void halt() throws ServerException {
        super.halt();
    }
    
    /**
     * Destroys the server component.
     */
    public void destroy() throws ServerException {
        super.destroy();
    }
    
    /**
     * Returns the SSL session manager created when the component was configured.
     */
    public SSLSessionManager getSessionManager() {
        
        // Returns null until configure has run.
        return sslSessionManager;
    }
    
}
