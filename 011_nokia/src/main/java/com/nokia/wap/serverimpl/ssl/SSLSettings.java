package com.nokia.wap.serverimpl.ssl;

import java.util.Vector;

/**
 * Class for storing basic SSL settings.
 */
public class SSLSettings implements SslConfig {
    
    // modified tells wether this configuration was modified
    public volatile boolean modified = false;
    
    private boolean checkPeerCertificate = false;
    private boolean verifyCA = false;
    private CertificateStore store = null;
    private boolean sslv2Enabled = false;
    private Vector caCertificates = null;
    
    private SettingsListener listener = null;
    
    /**
     * Constructor
     */
    public SSLSettings() {
    }
    
    /**
     * Sets whether the peer certificate is checked.
     */
    public void setVerifyPeer(boolean isOn) {
        this.checkPeerCertificate = isOn;
        notifyListener();
        modified = true;
    }
    
    /**
     * Returns whether the peer certificate is checked.
     */
    public boolean isVerifyPeer() {
        return checkPeerCertificate;
    }
    
    /**
     * Sets the session storage to use.
     */
    public void setSessionCache(CertificateStore store) {
        
        this.store = store;
        notifyListener();
        modified = true;
    }
    
    /**
     * Returns the session store.
     */
    public CertificateStore getSessionCache() {
        
        return store;
    }
    
    /**
     * Sets the enabled state of this configuration.
     */
    public void setEnabled(boolean state) {
        
        verifyCA = state;
        notifyListener();
        modified = true;
    }
    
    /**
     * Returns the state of this configuration.
     */
    public boolean isEnabled() {
        
        return verifyCA;
    }
    
    /**
     * Returns the flag set by setNeedClientAuth; when set, SSLv2 is
     * also offered during negotiation.
     */
    public boolean isClientAuthRequired() {
        return sslv2Enabled;
    }
    
    /**
     * Sets the flag returned by isClientAuthRequired.
     */
    public void setNeedClientAuth(boolean state) {
        sslv2Enabled = state;
        notifyListener();
        modified = true;
    }
    
    /**
     * Sets the listener
     */
    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }
    
    /**
     * Sets the vector of CA certificates to be added to SSL Params.
     */
    public void setCaCertificates(Vector certs) {
        caCertificates = certs;
    }
    
    /**
     * Returns the vector of CA certificates
     */
    public Vector getCaCertificates() {
        return caCertificates;
    }
    
    // notifies the listener of the SSLSettings
    // that a new change in the settings has been
    // made
    private void notifyListener() {
        if(listener != null) {
            listener.onSettingsChanged();
        }
    }
}
