/*
 * Remote entry point for administering a server through Java RMI. It starts, stops and shuts down
 * the server, reports its status, release and build, and hands out remote manager references for
 * each area of the server, which the caller then uses directly. A UI passes its own I_RemoteUI
 * object to register so that state changes reach it through refresh, and passes the same object to
 * disconnect to stop those callbacks. Every method takes a server alias or name, and every call
 * can fail with RemoteException; most can also fail with ServerException.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface representing the capability to startup and stop the server
 */

public interface I_RemoteServerManager extends Remote {

	// Values that getServerStatus may return
	public final static long SERVER_STOPPED = 1;
	/**
	 * Status codes are longs because getServerStatus returns long. The values 1 to 7 are all
	 * distinct, so callers compare them for equality; nothing here gives their numeric order a
	 * meaning, so code should not test for ranges such as "greater than SERVER_STARTING".
	 */
	public final static long SERVER_FAILED = 2;
	/**
	 * startup returns void, so a caller learns whether starting ended in SERVER_RUNNING or
	 * SERVER_FAILED by reading getServerStatus again or from an I_RemoteUI refresh with
	 * SERVER_STATE_CHANGED.
	 */
	public final static long SERVER_STARTING = 3;
	/**
	 * Paired by name with stopNice, as SERVER_STOPPING_IMMEDIATE is paired with stopImmediate; a
	 * caller that polls after either call may see this transitional value before SERVER_STOPPED.
	 */
	public final static long SERVER_STOPPING_NICE = 4;
	public final static long SERVER_STOPPING_IMMEDIATE = 5;
	/**
	 * Paired by name with shutdownNice and shutdownImmediate, which according to their
	 * documentation also remove the service, unlike the stop calls;
	 * I_RemoteUI.SERVER_SHUTDOWN_INITIATED is the matching callback reason.
	 */
	public final static long SERVER_SHUTTING_DOWN = 6;
	/**
	 * These long status values share numbers with the int return codes below. For example,
	 * SERVER_STOPPED and WARNING_NEEDS_RESTART are both 1, so a status value must never be tested
	 * against RETURN_OK or the warning constants, or the other way round.
	 */
	public final static long SERVER_RUNNING = 7;
	
	// As a result of certain server actions a warning message may be issued which
	// should be shown using I_WapAdmin.warning. The following number specify this
	// warning,if any, which should be shown.
	public final static int RETURN_OK = 0;
	/**
	 * A result of 1 tells the UI to show the operator that the change takes effect only after a
	 * restart; any new warning needs its own positive number and matching handling wherever these
	 * codes are shown.
	 */
	public final static int WARNING_NEEDS_RESTART = 1;
	/**
	 * This value is negative, so it cannot clash with RETURN_OK or with any positive warning
	 * number.
	 */
	public final static int WARNING_UNKNOWN = -1;


	/**
	 * Start the server
	 * @param	alias			Alias of  server
	 * @return	void
	 */
	public void startup(String alias) throws RemoteException,ServerException;

	/**
	 * Stop the server in a nice way.
	 * @param	alias					Alias of  server
	 * @return	void
	 */
	public void stopNice(String alias) throws RemoteException,ServerException;

	/**
	 * Stop the server very quickly.
	 * @param	alias					Alias of  server
	 * @return	void
	 */
	public void stopImmediate(String alias) throws RemoteException,ServerException;

	/**
     * Shutdown the server nicely, causes the service to be removed
     * @param   alias                   Alias of  server
	 * @return	void
     */
    public void shutdownNice(String alias) throws RemoteException,ServerException;

	/**
     * Shutdown the server forcefully, causes the service to be removed
     * @param   alias                   Alias of  server
	 * @return	void
     */
    public void shutdownImmediate(String alias) throws RemoteException,ServerException;
    
	/**
	 * Returns the current status of  server
	 * @param	alias					Alias of  server
	 * @return	long
	 */
	public long getServerStatus(String alias) throws RemoteException,ServerException;

	/**
	 * Return the release string of  server
	 * @param	alias					Alias of  server
	 * @return	String
	 */
	public String getReleaseString(String alias) throws RemoteException,ServerException;

	/**
	 * Return the ID of the build of  server
	 * @param	alias					Alias of  server
	 * @return	String
	 */
	public String getBuildId(String alias) throws RemoteException,ServerException;

	/**
	 * Register a listening UI to a server
	 * @param	alias					Alias of  server
	 * @param	remoteUI				Remote UI object which should be notified when 
	 *									the server state changes
	 * @return	void
	 */
	public void register(String alias, I_RemoteUI remoteUI) throws RemoteException;


	/**
	 * Disconnect a listening UI from a server
	 * @param	alias					Alias of  server
	 * @param	remoteUI				Remote UI object which should be discountected
	 * @return	void
	 */
	public void disconnect(String alias, I_RemoteUI remoteUI) throws RemoteException;

	/**
	 * Retrieves the reference to the I_RemoteAccessControl instance of the server
	 * @param	alias					Alias of  server
	 * @return	I_RemoteAccessControl
	 */
	public I_RemoteAccessControl getRemoteAccessControl(String alias) throws RemoteException,ServerException;

	/**
	 * Retrieves the reference to the I_RemoteAlarmManager instance of the server
	 * @param	alias					Alias of  server
	 * @return I_RemoteAlarmManager reference
	 */
	public I_RemoteAlarmManager getRemoteAlarmManager(String alias) throws RemoteException,ServerException;




	/**
	 * Retrieves the reference to the I_RemoteBearerManager instance of the server
	 * @param	alias					Alias of  server
	 * @return	I_RemoteBearerManager
	 */
	public I_RemoteBearerManager getRemoteBearerManager(String alias) throws RemoteException,ServerException;


	/**
	 * Retrieves the reference to the I_RemoteConfigManager instance of the server
	 * @param	alias					Alias of  server
	 * @return I_RemoteConfigManager reference
	 */
	public I_RemoteConfigManager getRemoteConfigManager(String alias) throws RemoteException,ServerException;


	/**
	 * @return the I_RemoteExtensionManager
	 **/
	public I_RemoteExtensionManager getRemoteExtensionManager(String alias) throws RemoteException, ServerException;



	/**
	 * Retrieves the reference to the I_RemoteLicenseManager instance of the server
	 * @param	alias					Alias of  server
	 * @return  I_RemoteLicenseManager reference
	 */
	public I_RemoteLicenseManager getRemoteLicenseManager(String alias) throws RemoteException,ServerException;


	/**
	* Retrieves the I_RemoteLogManager interface of the server.
	* @param alias	String representing the server
	* @return	I_RemoteLogManager interface of the server
	* @exception ServerException
	**/
	public I_RemoteLogManager getRemoteLogManager(String alias) throws RemoteException,ServerException;

	/**
	 * Retrieves the reference to the I_RemoteSecurityManager instance of the server
	 * @param	alias					Alias of  server
	 * @return	I_RemoteSecurityManager
	 */
	public I_RemoteSecurityManager getRemoteSecurityManager(String alias) throws RemoteException,ServerException;


	/**
	 * Retrieves the reference to the I_RemoteSNMPManager instance of the server
	 * @param	alias					Alias of  server
	 * @return	I_RemoteSNMPManager
	 */
	public I_RemoteSNMPManager getRemoteSNMPManager(String alias) throws RemoteException,ServerException;

	/**
	 * Retrieves the I_RemoteStatisticsManager interface of the server.
	 * @param	alias					Alias of  server
	 * @return	I_RemoteStatisticsManager interface of the server
	 */
	public I_RemoteStatisticsManager getRemoteStatisticsManager(String alias) throws RemoteException,ServerException;

	/**
	 * Retrieves the user manager of the server.
	 * @param	alias					Alias of  server
	 * @return	user manager of the server
	 */
	public I_RemoteUserManagement getRemoteUserManager(String alias) throws RemoteException,ServerException;

    /**
     * Retrieves the cookie proxy manager of the server.
     * @param	alias					Alias of  server
     * @return	cookie proxy manager of the server
     */
    public I_RemoteCookieProxyManagement getRemoteCookieProxyManagement(String alias) throws RemoteException,ServerException;


	/**
	 * Retrieves the reference to the I_RemoteHttpManager instance of the server
	 * @param	alias					Alias of  server
	 * @return 	I_RemoteHttpManager reference
	 */
	public I_RemoteHttpManager getRemoteHttpManager(String alias) throws RemoteException,ServerException;

    /**
	 * Retrieves the reference to the I_RemoteRadiusProxyManager instance of the server
	 * @param	serverName				server
	 * @return 	I_RemoteRadiusProxyManager reference
	 */
	public I_RemoteRadiusProxyManager getRemoteRadiusProxyManager(String serverName) throws RemoteException,ServerException;

	/**
	 * Retrieves the content manager
	 * @param	alias 	Alias of server
	 * @return 	I_RemoteContentManager
	 */
	public I_RemoteContentManager getRemoteContentManager(String alias) throws RemoteException,ServerException;

	/**
	 * Retrieves the reference to the I_RemoteAuthenticationManager instance of the server
	 * @param	alias					Alias of  server
	 * @return 	I_RemoteAuthenticationManager reference
	 */
	public I_RemoteAuthenticationManager getRemoteAuthenticationManager(String alias) throws RemoteException,ServerException;

	/**
	* Get a reference to a PushGatewayMGR Remote interface instance.
	* @param alias				Alias of server.
	* @return			PushGatewayMGRRemoteInterface
	* @exception ServerException
	*/
	public PushGatewayMGRRemoteInterface getRemotePushGatewayManager(String alias) throws RemoteException,ServerException;
	
	/**
	 * Immediately shuts down the PushGateway POM.
	 * @param alias	String representing the server
	 * @exception ServerException
	 */
	public void immediatePushGatewayShutdown(String alias) throws RemoteException,ServerException;

	/**
	 * Nicely shuts down the PushGateway POM.
	 * @param alias	String representing the server
	 * @exception ServerException
	 */
	public void nicePushGatewayShutdown(String alias) throws RemoteException,ServerException;	
    /**
     * remove the supplied calendar user from the push gateway POM calendar, thus 
     * cancelling any future push alarms targetted at this calendar user.
     * @param	serverName	String representing the server
     * @param	user		String representing the user to be removed frmo push gateway calendar.
     * @exception ServerException
     */
	public void removeCalendarUser(String serverName,String user) throws RemoteException,ServerException;
}
