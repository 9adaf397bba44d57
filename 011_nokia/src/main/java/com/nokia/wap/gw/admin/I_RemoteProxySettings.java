package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface is used for setting up the proxy for external HTTP fetches.
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteProxySettings extends Remote
{
	/**
	 * This method enables you to define all of the proxy settings in one shot.
	 * @param adminToken
	 * @param host
	 * @param port
	 * @param username
	 * @param password
	 * @param directDomains
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void setProxySettings(String adminToken, String host, int port, String username, 
								String password, String []directDomains) throws RemoteException, ServerException;

	/**
	 * De/activates usage of the proxy for outgoing HTTP requests.
	 * @param adminToken
	 * @param enabled
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void enableProxy(String adminToken, boolean enabled) throws RemoteException, ServerException;

	/**
	 * Checks whether the proxy is active (switched on).
	 * @param adminToken
	 * @return The status of the proxy (on/off).
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public boolean isProxyEnabled(String adminToken) throws RemoteException, ServerException;

	/**
	 * Gets the array of direct domains. The array can also be empty (length = 0).
	 * @param adminToken
	 * @return Direct domains.
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public String [] getDirectDomains(String adminToken) throws RemoteException, ServerException;

	/**
	 * Gets the host on which the proxy is running.
	 * @param adminToken
	 * @return Host where the proxy is running.
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public String getHost(String adminToken) throws RemoteException, ServerException;

	/**
	 * Gets the port on which the proxy is waiting.
	 * @param adminToken
	 * @return The port on which the proxy is waiting.
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public int getPort(String adminToken) throws RemoteException, ServerException;

	/**
	 * The user name needed for accessing proxy.
	 * @param adminToken
	 * @return The user name needed for accessing proxy.
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public String getUsername(String adminToken) throws RemoteException, ServerException;

	/**
	 * The user password needed for accessing proxy.
	 * @param adminToken
	 * @return The user password needed for accessing proxy.
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public String getPassword(String adminToken) throws RemoteException, ServerException;
}
