/*
 * Declares the RMI contract for the RADIUS proxy used for MSISDN requests, and for its LDAP
 * settings: addresses, enable flags, connection status and request timing statistics. The RADIUS
 * address is passed as 'address:port', and the LDAP address as 'ip:port' or just 'ip'. getStatus
 * reports a STATUS_* code, and STATUS_NO_CONNECTION (2) is distinct from STATUS_STOPPED (0).
 * getStatistics returns a flat long array in groups of six, so for a group starting at index 6 the
 * aggregate average is at index 11.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This is an interface for tweaking the RADIUS Proxy settings.
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteRadiusProxyManager extends Remote 
{
	/**
	 * Stopped.
	 */
	public static final int STATUS_STOPPED = 0;
	
	/**
	 * Running normally.
	 */
	public static final int STATUS_RUNNING = 1;
	
	/**
	 * No connection to any of the RADIUS servers.
	 */
	public static final int STATUS_NO_CONNECTION = 2;
	
	/**
	 * Sets the RADIUS Proxy address. The address must be in format "address:port".
	 * The address for the RADIUS Proxy in the class is saved into a variable
	 * in format String[0] = Address IP and String[1] = Address Port
	 * Notice, that the proxy can have only one address.
	 */
	public void setRadiusProxyAddress(String adminToken, String address) throws ServerException, RemoteException;

	/**
	 * Returns the RADIUS Proxy address. The address must be in format "address:port".
	 * The address for the RADIUS Proxy in the class is saved into a variable
	 * in format String[0] = Address IP and String[1] = Address Port
	 * Notice, that the proxy can have only one address.
	 */
	public String getRadiusProxyAddress(String adminToken) throws ServerException, RemoteException;
	
	/**
	 * Enables or disables the radius proxy usage for MSISDN requests.
	 * If radius proxy usage is disabled, then MSISDN request returns empty or not valid info.
	 */
	public void setMSISDNEnabled(String adminToken, boolean set) throws ServerException, RemoteException;
	
	/**
	 * Returns true if the radius proxy usage for MSISDN requests is enabled.
	 */
	public boolean getMSISDNEnabled(String adminToken) throws ServerException, RemoteException;
	
	/**
	 * Switches LDAP use on or off. The address is set separately with setLDAPAddress, and
	 * getLDAPAddress returns null when none is set.
	 */
	public void setLDAPEnabled(String adminToken, boolean set) throws ServerException, RemoteException;
	
	/**
	 * Returns true if LDAP is enabled.
	 */
	public boolean getLDAPEnabled(String adminToken) throws ServerException, RemoteException;
	
	/**
	 * Sets the LDAP address and port.
	 * @param adminToken	Administrator token
	 * @param address	Address in format 'ip:port' or just 'ip'
	 * @throws RemoteException	always when using RMI
	 * @throws ServerException	when something goes wrong
	 */
	public void setLDAPAddress(String adminToken, String address) throws ServerException, RemoteException;
	
	/**
	 * Returns the current LDAP address and port string, or null if not set.
	 * @param adminToken	Administrator token
	 * @throws RemoteException	always when using RMI
	 * @throws ServerException	when something goes wrong
	 */
	public String getLDAPAddress(String adminToken) throws ServerException, RemoteException;
	
	/**
	 * Gets status of Radius Connections.
	 * @return one of the STATUS_XXX.
	 */
	public int getStatus(String adminToken) throws ServerException, RemoteException;

	/**
	 * Returns radius proxy statistics in array:
	 * x+0=number of requests for current request, x=request number.
	 * x+1=summ of request time.
	 * x+2=average of request time.
	 * x+3=aggregate number.
	 * x+4=aggregate summ of request time.
	 * x+5=aggregate average of request time.
	 * @return long[]
	 * @param adminToken	Administrator token
	 * @throws java.rmi.RemoteException
	 * @throws com.nokia.wap.gw.common.ServerException If thrown
	 */
	public long[] getStatistics(String adminToken) throws ServerException, RemoteException;
}
