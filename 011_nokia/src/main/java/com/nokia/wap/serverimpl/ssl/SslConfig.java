/*
 * Declares the SSL settings a server exposes: a session cache held as a CertificateStore, peer
 * verification, SSL on or off, client authentication, and a listener to be told of settings
 * changes. It holds only method signatures, so all behaviour comes from implementing classes.
 */
package com.nokia.wap.serverimpl.ssl;

public interface SslConfig {

	/**
	 * Sets the session cache.
	 */
	public void setSessionCache(CertificateStore sessionCache);

	/**
	 * Returns the session cache.
	 */
	public CertificateStore getSessionCache();

	/**
	 * Set this to true to have the server reject connections that
	 * do not provide a valid certificate.
	 */
	public void setVerifyPeer(boolean verifyPeer);

	/**
	 * Returns true if set to verify the client identity.
	 */
	public boolean isVerifyPeer();

	/**
	 * Enable or disable SSL protocol.
	 */
	public void setEnabled(boolean enable);

	/**
	 * Returns status of SSL protocol.
	 */
	public boolean isEnabled();

	/**
	 * Returns the mode of client authentication.
	 */
	public boolean isClientAuthRequired();

	/**
	 * If true, client cert must be validated.
	 */
    public void setNeedClientAuth(boolean enableAuth);


    /**
     * Setter for SSL settings change listener.
     */
    public void setListener(SettingsListener listener);

}
