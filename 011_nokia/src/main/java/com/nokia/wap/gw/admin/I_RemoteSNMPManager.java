/*
 * Declares the RMI contract for the gateway's SNMP agent. It covers start and stop, automatic
 * start, authentication traps, the request port and MIB-2 system strings, statistics counters, and
 * the lists of trap hosts and communities. Trap hosts and communities use a create-then-add
 * pattern. createTrapHost or createCommunity returns an I_SnmpTrapHost or I_SnmpCommunity, which
 * the caller passes to addTrapHost, addCommunity or a replace method. Removal and replacement pick
 * the existing entry by its name string, not by object.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface defines methods used in controlling the SNMP Agent.
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteSNMPManager extends Remote
{
	// Here are the currently supported counter types.
	public static final int COUNTER_RECEIVED_MESSAGES = 0;
	/**
	 * Counter constants run consecutively from COUNTER_RECEIVED_MESSAGES (0) to
	 * COUNTER_PROXY_DROPS (6).
	 */
	public static final int COUNTER_UNSUPPORTED_VERSION = 1;
	public static final int COUNTER_BAD_COMMUNITY = 2;
	public static final int COUNTER_NO_ACCESS = 3;
	public static final int COUNTER_PARSE_ERRORS = 4;
	public static final int COUNTER_SILENT_DROPS = 5;
	public static final int COUNTER_PROXY_DROPS = 6;
	/**
	 * Equals 7, one past the last counter constant, so it matches the number of counters declared
	 * above it.
	 */
	public static final int COUNTER_INDEX_COUNT = 7;

	/**
	 * Returns SNMP statistics values.
	 * @param adminToken	Administration token
	 * @return an array of SNMP statistics values
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public long[] getSNMPStatistics(String adminToken) throws RemoteException, ServerException;

	/**
	 * Is the SNMP Agent running?
	 * @param adminToken	Administration token
	 * @return	true, if SNMP agent is running
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public boolean isSnmpAgentRunning(String adminToken) throws RemoteException, ServerException;
	
	/** 
	 * Starts the SNMP Agent manually.
	 */
	public void startSnmpAgent(String adminToken) throws RemoteException, ServerException;

	/**
	 * Counterpart of startSnmpAgent. The result can be checked with isSnmpAgentRunning.
	 */
	public void stopSnmpAgent(String adminToken) throws RemoteException, ServerException;

	/**
	 * This is used to check if the SNMP Agent is started automatically when the WAP Server?
	 * @param adminToken	Administration token
	 * @return	true, if SNMP Agent is enabled
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public boolean isAutomaticStartEnabled(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Set SNMP Agent automatic startup when the WAP Server is started
	 * @param adminToken	Administration token
	 * @param automaticStartEnabled	true, if you want SNMP Agent to be started when the server is started
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void setAutomaticStartEnabled(String adminToken, boolean automaticStartEnabled) throws RemoteException, ServerException;
	
	/**
	 * Are authentication traps generated when a request error (such as request from a trap site not included in the list
	 * of accepted hosts) occurs?
	 * 
	 * @param adminToken	Administration token
	 * @return	true if the authentication traps are generated
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public boolean isAuthenticationTrapsEnabled(String adminToken) throws RemoteException, ServerException;

	/**
	 * Enable or disable authentication traps.
	 * 
	 * @param adminToken	Administration token
	 * @param authenticationTrapsEnabled	true if you want traps to be generated on authentication error
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void setAuthenticationTrapsEnabled(String adminToken, boolean authenticationTrapsEnabled) throws RemoteException, ServerException;

	/**
	 * Get the request port of the SNMP Agent 
	 * 
	 * @param adminToken	Administration token
	 * @return	port
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public int getRequestPort(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Gets Mib-2 sysName.
	 */
	public String getSysName(String adminToken) throws RemoteException, ServerException;

	/**
	 * Gets Mib-2 SysDescription
	 */
	public String getSysDescription(String adminToken) throws RemoteException, ServerException;

	/**
	 * Gets Mib-2 SysLocation
	 */
	public String getSysLocation(String adminToken) throws RemoteException, ServerException;

	/**
	 * Gets Mib-2 SysContact
	 */
	public String getSysContact(String adminToken) throws RemoteException, ServerException;

	/**
	 * Sets the request port and all four MIB-2 strings in one call, although each has its own
	 * getter. The argument order is sysName, sysContact, sysDescription, sysLocation.
	 */
	public void setConfig(String adminToken, int requestport, String sysName, String sysContact, String sysDescription, String sysLocation) 
		throws RemoteException, ServerException;

	/**
	 * Returns the configured trap host objects.
	 */
	public I_SnmpTrapHost [] getTrapHosts(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Removes a trap host by name string rather than by I_SnmpTrapHost object.
	 */
	public void removeTrapHost(String adminToken, String trapHostName) throws RemoteException, ServerException;
	
	/**
	 * Returns a new trap host object, to be passed to addTrapHost or replaceTrapHost.
	 */
	public I_SnmpTrapHost createTrapHost(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Adds a trap host, typically one obtained from createTrapHost.
	 */
	public void addTrapHost(String adminToken, I_SnmpTrapHost trapHost) throws RemoteException, ServerException;
	
	/**
	 * oldName selects the existing trap host, which is replaced by newTrapHost.
	 */
	public void replaceTrapHost(String adminToken, String oldName, I_SnmpTrapHost newTrapHost) throws RemoteException, ServerException;
	
	/**
	 * Returns the configured community objects.
	 */
	public I_SnmpCommunity[] getCommunities(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Removes a community by name string, like removeTrapHost.
	 */
	public void removeCommunity(String adminToken, String community) throws RemoteException, ServerException;
	
	/**
	 * Returns a new community object, to be passed to addCommunity or replaceCommunity.
	 */
	public I_SnmpCommunity createCommunity(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Lists all MIB group names as strings.
	 */
	public String[] getAllMIBGroups(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Adds a community, typically one obtained from createCommunity.
	 */
	public void addCommunity(String adminToken, I_SnmpCommunity community) throws RemoteException, ServerException;
	
	/**
	 * oldName selects the existing community, which is replaced by newCommunity.
	 */
	public void replaceCommunity(String adminToken, String oldName, I_SnmpCommunity newCommunity) throws RemoteException, ServerException;
}
