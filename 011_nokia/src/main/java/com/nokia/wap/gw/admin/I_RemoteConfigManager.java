/*
 * Declares the RMI contract for reading and changing gateway-wide settings. These cover thread
 * pool and session cache sizes, remote and WAP administration permissions, cleanup of old storage
 * items and protocol data, automatic restart, console echo of requests, WCMP messages and WTLS
 * session lifetime. Each method takes the administrator token first. Each can fail with
 * RemoteException from the RMI transport or ServerException from the server, so every caller must
 * handle both. Most settings are exposed as getter and setter pairs.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote Configuration Manager Interface.
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteConfigManager extends Remote
{
	/**
	 * Read side of setThreadPoolSize below. That setter returns an int instead of void, unlike the
	 * boolean setters further down.
	 */
	public int getThreadPoolSize(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Set ThreadPoolSize.
	 */
	public int setThreadPoolSize(String adminToken, int threadPoolSize) throws RemoteException, ServerException;

	/**
	 * Read side of setSessionCacheSize. Like the thread pool setter, that setter returns an int.
	 */
	public int getSessionCacheSize(String adminToken) throws RemoteException, ServerException;

	/**
	 * Set SessionCacheSize.
	 */
	public int setSessionCacheSize(String adminToken, int sessionCacheSize) throws RemoteException, ServerException;

	/**
	 * Restore default server configuration
	 */
	public void restoreDefaults(String adminToken) throws RemoteException, ServerException;

	/**
	 * Read side of the remote administration flag.
	 */
	public boolean isRemoteAdministrationAllowed(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Unlike the size setters above, this setter returns nothing.
	 */
	public void setRemoteAdministrationAllowed(String adminToken, boolean enabled) throws RemoteException, ServerException;
	
	/**
	 * Read side of the WAP administration flag, paired with the setter below.
	 */
	public boolean isWapAdministrationAllowed(String adminToken) throws RemoteException, ServerException;
	
	public void setWapAdministrationAllowed(String adminToken, boolean allowed) throws RemoteException, ServerException;
	
	/**
	 * targetClass is a plain int selector, and this interface declares no constants for it.
	 */
	public void removeOldStorageItems(String adminToken, int targetClass) throws RemoteException, ServerException;
	
	/**
	 * Takes expirePeriod as a long and delayedRemove as a boolean. That is the same parameter
	 * shape as removeCookies(String, long, boolean) in I_RemoteCookieProxyManagement.
	 */
	public void removeOldProtocolData(String adminToken, long expirePeriod, boolean delayedRemove) throws RemoteException, ServerException;
	
	/**
	 * Enable switch for protocol data cleanup. The expiration time it uses is set separately
	 * below.
	 */
	public boolean isProtocolDataCleanupEnabled(String adminToken) throws RemoteException, ServerException;
	
	public void setProtocolDataCleanupEnabled(String adminToken, boolean enabled) throws RemoteException, ServerException;
	
	/**
	 * The expiration time here is an int, while removeOldProtocolData takes a long period, so the
	 * two values are not passed interchangeably.
	 */
	public int getProtocolDataExpirationTime(String adminToken) throws RemoteException, ServerException;
	
	public void setProtocolDataExpirationTime(String adminToken, int expirationTime) throws RemoteException, ServerException;
	
	/**
	 * The setter is declared before the getter here, the reverse of most pairs in this interface.
	 */
	public void setAutomaticRestartEnabled(String adminToken, boolean enabled) throws RemoteException, ServerException;
	
	public boolean isAutomaticRestartEnabled(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Toggles showing incoming requests on the server console.
	 */
	public void setShowRequestOnConsole(String adminToken, boolean enabled) throws RemoteException, ServerException;
	
	public boolean isShowRequestOnConsole(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Toggles sending of WCMP messages. It is read back with isSendWCMPMessages.
	 */
	public void setSendWCMPMessages(String adminToken, boolean send) throws RemoteException, ServerException;

	public boolean isSendWCMPMessages(String adminToken) throws RemoteException, ServerException;

	/**
	 * Time limiting is read as a boolean, but setWtlsSessionTimeLimited returns an int, as does
	 * setWtlsSessionLifeTime.
	 */
	public boolean getWtlsSessionTimeLimited(String adminToken) throws RemoteException, ServerException;

	public int setWtlsSessionTimeLimited(String adminToken, boolean timeLimited) throws RemoteException, ServerException;

	/**
	 * Read side of the WTLS session lifetime value.
	 */
	public int getWtlsSessionLifeTime(String adminToken) throws RemoteException, ServerException;

	public int setWtlsSessionLifeTime(String adminToken, int sessionLifeTime) throws RemoteException, ServerException;
}
