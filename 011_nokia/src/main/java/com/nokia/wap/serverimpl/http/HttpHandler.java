package com.nokia.wap.serverimpl.http;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.serverimpl.cache.ContentCacheManager;
import com.nokia.wap.serverimpl.http.service.ServiceEntry;
import com.nokia.wap.serverimpl.ssl.SSLSessionCache;
import com.nokia.wap.serverimpl.ssl.SslConfig;

import java.io.File;

/**
 * An implementation of an HTTP/HTTPS Manager.
 * 
 */

public class HttpHandler extends GenericServerComponent {
    protected static final String TMP_DIR = "HTTP_tmp";
    private static final long DEFAULT_MAX_REPLY_SIZE = 102400L; // 100K
    private static final int DEFAULT_TIMEOUT = 60;
    
    private HttpHandler self = null;
    private ContentCacheManager cache = null;
    private String instanceName = null;
    private GatewayContext context;
    private Configuration httpConfig;
    private String proxyHost = null;
    private int proxyPort = -1;
    private String proxyUsername = null;
    private String proxyPassword = null;
    private long maxReplySize = DEFAULT_MAX_REPLY_SIZE;
    private int maxAge = 0;
    private int timeout = 0;
    SSLSessionCache sslManager = null;
    
    /** Creates a new instance of HttpHandler. */
    public HttpHandler() {
        sslManager = new SSLSessionCache();
    }
    
    /** 
     * Initialize the component. Create the HTTP_tmp directory for tmp files.
     * This also cleans any existing files from a previous session.
     * @throws ServerException
     * @see com.nokia.wap.gw.common.GenericServerComponent#init(GatewayContext, String)
     *  in parent class.
     */
    public void init(GatewayContext context, String serverName)
                                                                throws ServerException {
        super.init(context, serverName);
        self = this;
        instanceName = serverName;
        
        // Remove temporary files left from a previous session
        try {
            File tmpDir = new File(TMP_DIR);
            
            if (!tmpDir.exists()) {
                tmpDir.mkdir();
            }
            
            File[] files = tmpDir.listFiles();
            
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        } catch (Exception e) {
        }
        
        this.context = context;
        httpConfig =
            context.getConfigManager().load("HTTPManager");

        if (httpConfig == null) {
            timeout = DEFAULT_TIMEOUT;
            httpConfig =
                new Configuration("HTTPManager");
            context.getConfigManager().store(httpConfig);
        } else {
            // Get required config properties.
            try {
                proxyHost =
                    httpConfig.getRequiredProperty("PROXY_HOST");
            } catch (ConfigException e) {
                proxyHost = new String("");
            }
            
            try {
                proxyPort =
                    httpConfig.getIntProperty("PROXY_PORT");
            } catch (ConfigException e) {
                proxyPort = -1;
            }
            
            try {
                proxyUsername =
                    httpConfig.getRequiredProperty("PROXY_USERNAME");
            } catch (ConfigException e) {
                proxyUsername = new String("");
            }
            
            try {
                proxyPassword =
                    httpConfig.getRequiredProperty("PROXY_PASSWORD");
            } catch (ConfigException e) {
                proxyPassword = new String("");
            }
            
            try {
                maxAge = httpConfig.getIntProperty("MAX_AGE");
            } catch (ConfigException e) {
                maxAge = 0;
            }
            
            try {
                maxReplySize = httpConfig.getIntProperty("MAX_REPLY_SIZE");
            } catch (ConfigException e) {
                maxReplySize = DEFAULT_MAX_REPLY_SIZE;
            }
            
            try {
                timeout = httpConfig.getIntProperty("TIMEOUT");
            } catch (ConfigException e) {
                timeout = DEFAULT_TIMEOUT;
            }
        }
    }
    
    /**
     * Returns the name of this component.
     * @see com.nokia.wap.gw.common.GenericServerComponent#describe()
     */
    public String describe() {
        return new String("HTTPManager");
    }
    
    /**
     * Option for setting an HTTP proxy host name.
     * @param host the hostname string.
     */
    public int setProxyHost(String host) throws ConfigException {
        if (host == null) {
            proxyHost = new String("");
        } else {
            proxyHost = host;
        }

        httpConfig.putProperty("PROXY_HOST", proxyHost);
        context.getConfigManager().write(httpConfig);
        
        return 1;
    }

    /**
     * Option for setting an HTTP proxy port number.
     * @param port the port number.
     */
    public int setProxyPort(int port) throws ConfigException {
        if (port < 0) {
            return 0;
        }
        
        proxyPort = port;
        httpConfig.setIntProperty("PROXY_PORT", proxyPort);
        context.getConfigManager().write(httpConfig);
        
        return 1;
    }

    /**
     * Option for setting an HTTP authentication user name.
     * @param username a username to authenticate against the proxy.
     */
    public int setProxyUsername(String username) throws ConfigException {
        if (username == null) {
            proxyUsername = new String("");
        } else {
            proxyUsername = username;
        }
        
        httpConfig.putProperty("PROXY_USERNAME", proxyUsername);
        context.getConfigManager().write(httpConfig);
        
        return 1;
    }

    /**
     * Option for setting an HTTP authentication passwd.
     * @param password a password string  to authenticate with the proxy.
     */
    public int setProxyPassword(String password) throws ConfigException {
        if (password == null) {
            proxyPassword = new String("");
        } else {
            proxyPassword = password;
        }
        
        httpConfig.putProperty("PROXY_PASSWORD", proxyPassword);
        context.getConfigManager().write(httpConfig);
        
        return 1;
    }

    /**
     * Optionally sets maximum age for HTTP Cache entries.
     * @param seconds a value >=0 for the maximum age.
     * @return 1 if the age was valid.
     * @throws ServerException
     */
    public int setMaxAge(int seconds) throws ServerException {
        if (seconds < 0) {
            throw new ServerException(7010, "Expiration time can not be negative");
        }
        
        maxAge = seconds;
        httpConfig.setIntProperty("MAX_AGE", maxAge);
        try {
            context.getConfigManager().write(httpConfig);
        } catch (ConfigException e) {
            return 0;
        }
        return 1;
    }

    /**
     * Sets the HTTP cache reference for this instance handled by this class.
     * @param cacheReference a reference to an initialized cache manager instance.
     */
    public void setCache(ContentCacheManager cacheReference) {
        cache = cacheReference;
    }

    /**
     * Passes the SSL session timeout to the SSL session cache.
     * @param timeout the timeout value.
     */
    public void setSslTimeout(int timeout) {
        sslManager.setCacheTime(timeout);
    }

    /**
     * Passes the SSL mode to the SSL session cache.
     * @param mode the mode value.
     */
    public void setSslMode(int mode) {
        sslManager.setSecurityLevel(mode);
    }
    
    /** Sets the logger reference to the SSL Client implementation code. 
     *  @param logger the logger instance
     */
    public void setLogger(Logger logger) {
        sslManager.setLog(logger);
    }

    /**
     * Sets the connection/response timeout used for this HTTP instance.
     * @param seconds a value between 1 and 600 (seconds) for the timeout time.
     * @return 1 if the timeout was valid.
     * @throws ServerException
     */
    public int setTimeout(int seconds) throws ServerException {
        if (seconds < 1 || seconds > 600) {
            throw new ServerException(
                                      7011,
                                      "Connection timeout is between 1 s and 10 min");
        }
        timeout = seconds;
        httpConfig.setIntProperty("TIMEOUT", timeout);
        try {
            context.getConfigManager().write(httpConfig);
        } catch (ConfigException e) {
            return 0;
        }
        return 1;
    }

    /**
     * Gets the HTTP Proxy address setting.
     * @return the proxy host name.
     */
    public String getProxyHost() {
        return proxyHost;
    }

    /**
     * Gets the HTTP Proxy port setting.
     * @return the proxy port number.
     */
    public int getProxyPort() {
        return proxyPort;
    }

    /**
     * Gets the HTTP Proxy authentication user name.
     * @return value a username to authenticate against the proxy.
     */
    public String getProxyUsername() {
        return proxyUsername;
    }

    /**
     * Get the HTTP Proxy authentication passwd.
     * @return value a password string to authenticate with the proxy.
     */
    public String getProxyPassword() {
        return proxyPassword;
    }

    /**
     * Gets the cached value of maximum age for HTTP Cache entries.
     * @return a value >=0 for the maximum age.
     */
    public int getMaxAge() {
        return maxAge;
    }

    /**
     * Gets the current connection/response timeout setting in effect for requests.
     * @return the timeout in seconds.
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Creates a new request context instance. The request context objects can
     * be used to specify requests to be sent.
     */
    public HttpRequest createRequestContext() {
        HttpRequest reply = new HttpRequest();
        reply.setStatusCode(maxAge);
        reply.setRetryCount(timeout);
        return reply;
    }

    /**
     * Creates a new response context instance. The response context objects can
     * be used to collect reply data from a request.
     */
    public HttpResponse createResponseContext() {
        return new HttpResponse();
    }

    /**
     * Performs an HTTP/S request.
     * @param req contains the request data and parameters.
     * @param rtn the handle containing the returned data.
     */
    public void handleRequest(HttpRequest req, HttpResponse rtn) {
        SslConfig sslConfig = null;

        rtn.setExpiry(maxReplySize);

        // See if SSL client options are attached to the request context.
        Object optionContext = req.getOptions();
        if (optionContext != null) {
            ServiceEntry entry = (ServiceEntry) optionContext;
            sslConfig = entry.getSslConfig();
        }

        if (proxyHost != null && !proxyHost.equals("")) {
            req.setProxy(proxyHost, proxyPort, proxyUsername, proxyPassword);
        }
        
        if (sslConfig == null || !sslConfig.isVerifyPeer()) {
            (new HttpFetchTask(req, rtn, cache)).run();
        } else {
            sslManager.handleRequest(req, rtn, sslConfig);
        }
    }
    
    /**
     * Returns a refrence to self.
     * @return HttpHandler instance reference.
     */
    public HttpHandler getSelf() {
        return self;
    }
}
