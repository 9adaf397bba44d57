/*
 * Declares the RMI contract for the gateway's HTTP fetching side: outbound proxy, HTTP cache,
 * connection timeout, automatic redirection, and trusted HTTP services with the CA certificates
 * they accept. Certificates are created from DER bytes and returned as I_RemoteCACertificate
 * handles. Those handles are then passed to createService, or to an I_RemoteHttpService, to enable
 * them for a service. getProxySettings may return null when no proxy is set, so callers must check
 * before using the result.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface is used in the Management of the Http Proxy.
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteHttpManager extends Remote
{
	/**
	 * ProxySettings
	 * @param adminToken
	 * @return proxySettings, or null if no proxy settings are set
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public I_RemoteProxySettings getProxySettings(String adminToken) throws RemoteException, ServerException;

	/**
	 * Cache on/off switch, separate from the size and expiration settings below.
	 */
	public boolean isCacheEnabled(String adminToken) throws RemoteException, ServerException;

	/**
	 * Turns the HTTP cache on or off; isCacheEnabled reads this switch.
	 */
	public void enableCache(String adminToken, boolean enabled) throws RemoteException, ServerException;
	
	/**
	 * The cache size is an int, and this interface states no unit for it.
	 */
	public void setCacheSize(String adminToken, int size) throws RemoteException, ServerException;
	
	/**
	 * Read side of setCacheSize.
	 */
	public int getCacheSize(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Expiration is in minutes here, while cleanupCache(String, long, boolean) takes milliseconds.
	 * For example, 30 minutes here is 1800000 ms there.
	 */
	public void setExpirationTime(String adminToken, int minutes) throws RemoteException, ServerException;
	
	/**
	 * Returns the expiration time in minutes.
	 */
	public int getExpirationTime(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Cleans the old HTTP cache data. The minutesToLive stands for the deletion limit.
	 * If data for an URL is older than the limit, then it will be removed. You may use
	 * values 'zero' or 'negative' to have the old data deleted immediatelly.
	 */	
	public void cleanupCache(String adminToken, int minutesToLive) throws RemoteException, ServerException;

	/**
	 * Cleans the old HTTP cache data. The expirePeriod stands for the expiration of
	 * cached data, given in millis.If whole cache file should be deleted, then mandatoryOnly
	 * is ingnored and the expirePeriod is set to zero.
	 */	
	public void cleanupCache(String adminToken, long expirePeriod, boolean mandatoryOnly) throws RemoteException, ServerException;

	/**
	 * Timeout in seconds, so 30 means thirty seconds. This is a third time unit in this interface,
	 * besides minutes for expiration and milliseconds for the long cleanup period.
	 */
	public void setConnectionTimeout(String adminToken, int seconds) throws RemoteException, ServerException;

	/**
	 * Returns the connection timeout in seconds.
	 */
	public int getConnectionTimeout(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Returns whether auto redirection for HTTP or not.
	 * @param adminToken
	 * @return whether auto redirection is enabled or not
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public boolean isAutoRedirectEnabled(String adminToken) throws RemoteException, ServerException;
		
	/**
	 * Sets whether auto redirection for HTTP or not.
	 * @param adminToken
	 * @param enabled
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void enableAutoRedirect(String adminToken, boolean enabled) throws RemoteException, ServerException;
	
	/**
	 * Get list of trusted SSL Services.
	 * @param adminToken	admin token.
	 * @return SSL Services, never null
	 */
	public I_RemoteHttpService[] getServices(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Create a new HTTP Service.
	 * @param adminToken	admin token.
 	 * @param serviceURL	Service URL
	 * @param sslv2			SSL version 2
	 * @param serverAuthentication
	 * @param certificates	Enabled Certificates
	 * @return	new HTTP Service
	 */
	public I_RemoteHttpService createService(String adminToken, String serviceURL, 
			boolean sslv2, boolean serverAuthentication, I_RemoteCACertificate[] certificates) throws RemoteException,ServerException;

	/**
	 * Create a new HTTP Service.
	 * @param adminToken	admin token.
 	 * @param serviceURL	Service URL
	 * @param sslEnabled	SSL enabled
 	 * @param sslv2			SSL version 2
	 * @param serverAuthentication
	 * @param certificates	Enabled Certificates
	 * @return	new HTTP Service
	 */
	public I_RemoteHttpService createService(String adminToken, String serviceURL, boolean sslEnabled,
			boolean sslv2, boolean serverAuthentication, I_RemoteCACertificate[] certificates) throws RemoteException,ServerException;
	
	/**
	 * Remove HTTP Service.
	 * @param adminToken
	 * @param service
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void removeService(String adminToken, I_RemoteHttpService service) throws RemoteException, ServerException;
		
	/**
	 * Get list of CACertificates.
	 * @param adminToken	admin token.
	 * @return CA Certificates, never null
	 */
	public I_RemoteCACertificate[] getCACertificates(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Create a new CACertificate.
	 * @param adminToken	admin token.
	 * @param certificate	new CA Certificate in DER format
	 * @return	new CACertificate
	 */
	public I_RemoteCACertificate createCertificate(String adminToken, byte[] certificate) throws RemoteException,ServerException;
	
	/**
	 * Remove CACertificate.
	 * @param adminToken	admin token.
	 * @param cert			Certificate to remove
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void removeCACertificate(String adminToken, I_RemoteCACertificate cert) throws RemoteException, ServerException;	
}
