package com.nokia.wap.serverimpl.ssl;

/**
 * Special interface to monitor changes in the SSL settings.
 *
 */
public interface SettingsListener {
    
    /**
     * Method called by SSLSettings whenever some part of the
     * configuration is changed.
     */
    void onSettingsChanged();
}
