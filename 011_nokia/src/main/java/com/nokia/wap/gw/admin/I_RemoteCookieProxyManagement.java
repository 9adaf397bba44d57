/*
 * Declares the RMI contract for the gateway's cookie proxy. It covers switching the proxy on,
 * requiring HTTP authentication for it, purging stored cookies and controlling a cookie expiration
 * time. Cookies can be removed all at once, by a Date cutoff, or by an age in milliseconds with
 * optional off-peak deferral. Expiration is a separate enable flag plus a value in minutes. Each
 * call carries the administrator token and may throw RemoteException or ServerException.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;

/**
 * This interface is used in the Management of the cookie proxy.
 * With the Cookie Proxy you can activate the possibility to store cookies
 * in the WAP Server.
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteCookieProxyManagement extends Remote 
{
	/**
	 * Enables/Disables cookie proxy.
	 * @param adminToken
	 * @param enable
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void enableCookieProxy(String adminToken, boolean enable) throws RemoteException, ServerException;
	
	/**
	 * Returns true, if cookie proxy is enabled.
	 * @param adminToken
	 * @return boolean
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public boolean isCookieProxyEnabled(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Enables/Disables HTTP authentication for accessing the cookie proxy.
	 * @param adminToken
	 * @param authEnabled
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void requireUserAuthentication(String adminToken, boolean authEnabled) throws RemoteException, ServerException;
	
	/**
	 * Returns true, if user authentication is enabled.
	 * @param adminToken
	 * @return boolean
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public boolean isUserAuthenticationRequired(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Removes all cookies.
	 * @param adminToken
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void removeAllCookies(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Removes all cookies which have expired.
	 * @param adminToken
	 * @param time
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void removeCookies(String adminToken, Date time) throws RemoteException, ServerException;

	/**
	 * Removes from cookie proxy all cookies modified before a certain period of time.
	 * If the delayedRemove parameter is true, then the removal operation will be
	 * done during off-peak hours.
	 *
	 * @param adminToken Administrator token.
	 * @param expirePeriod Time in millis to expiration.
	 * @param delayedRemove true = delayed remove, false = do remove now.
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void removeCookies(String adminToken, long expirePeriod, boolean delayedRemove) throws RemoteException, ServerException;

	/**
	 * Enable flag for the expiration time. The minutes value itself is set through a separate
	 * call, setExpirationTime.
	 */
	public void enableExpirationTime(String adminToken, boolean enabled) throws RemoteException, ServerException;
	
	/**
	 * Read side of enableExpirationTime.
	 */
	public boolean isExpirationTimeEnabled(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * The value is in minutes, unlike the expirePeriod of removeCookies(String, long, boolean),
	 * which is in milliseconds. For example, 60 here corresponds to 3600000 there.
	 */
	public void setExpirationTime(String adminToken, int minutes) throws RemoteException, ServerException;
	
	/**
	 * Returns the expiration time in minutes, matching setExpirationTime.
	 */
	public int getExpirationTime(String adminToken) throws RemoteException, ServerException;
}
