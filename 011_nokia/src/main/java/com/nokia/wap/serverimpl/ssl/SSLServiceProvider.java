package com.nokia.wap.serverimpl.ssl;

/**
 * Service Provider interface giving access to the SSL Session Manager.
 */
public interface SSLServiceProvider {

    /**
     * Returns the SSL Session Manager for the SSL service.
     * 
     * @return the session manager.
     */
    SSLSessionManager getSessionManager();
}
