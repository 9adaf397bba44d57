/*
 * Exposes one bearer adapter to remote administration clients over RMI. Each remote call becomes a
 * read or a write on the BearerAdapterInfo object given at construction; a few queries go instead
 * to the BearerManager2 found in the gateway registry. Every public method first passes the
 * session id to the server manager's validateSession, and only then touches the bearer. Mutating
 * calls write an admin log entry after the change is applied, naming the bearer and the new value.
 * The bearer manager creates instances on demand, one per bearer, and they copy no bearer state of
 * their own.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.bearermgmt.BearerAdapterInfo;
import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * This class implements the RMI interface to manage a bearer adapter.
 */
public class RemoteBearerAdapterImpl extends UnicastRemoteObject implements I_RemoteBearerAdapter
{
	/**
	 * Source of session validation and the admin log, and of the remote bearer manager that
	 * getNetworkTypes uses to resolve network type codes.
	 */
	private RemoteServerManagerImpl serverManager;
	private SessionLogger adminLog;
	private GatewayContext registry;
	/**
	 * The live bearer object; most getters and setters delegate straight to it without caching, so
	 * their results reflect its current state.
	 */
	private BearerAdapterInfo localBearer;
	private BearerManager2 bearerManagement;

	/**
	 * Because this extends UnicastRemoteObject, construction also exports the object for RMI,
	 * which is why it declares RemoteException. The last step casts whatever the registry holds
	 * under that interface name to BearerManager2, so an object of another type fails here with
	 * ClassCastException.
	 */
	public RemoteBearerAdapterImpl(RemoteServerManagerImpl serverManager, GatewayContext registry, BearerAdapterInfo localBearer) throws ServerException, RemoteException
	{
		this.localBearer = localBearer;
		this.serverManager = serverManager;
		this.registry = registry;
		adminLog = serverManager.getAdminLog();
		bearerManagement = (BearerManager2)registry.getAttributes().getAttribute("com.nokia.wap.gw.bearermgmt.I_BearerManagement");
	}


	/**
	 * Package-private accessor, outside the remote interface, for other admin classes that need
	 * the underlying bearer object.
	 */
	BearerAdapterInfo getLocalBearer()
	{
		return localBearer;
	}

	/**
	 * Return the configuration for this bearer adapter.
	 * @param sessionId The administration session id.
	 * @return An two-dimensional array with list of all configuration parameters for the bearer adapter or null if none.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public String[][] getConfiguration(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		String[][] result = null;
		// A null settings object gives a null result rather than an empty array. Otherwise each
		// key becomes a {name, value} row in the Properties hash iteration order, so settings
		// {port=9200, host=gw} give two rows whose order is not fixed.
		Properties properties = localBearer.getSettings();
		if(properties != null)
		{
			Iterator i = properties.keySet().iterator();
			// The array is sized from size() before iterating, so the row count matches the number
			// of keys the iterator visits while the settings are not changed during the loop.
			result = new String[properties.size()][2];
			int j = 0;
			while(i.hasNext())
			{
				// Keys are cast to String; getProperty returns null for a non-String value, which
				// leaves a null in the second column of that row.
				String s = (String) i.next();
				result[j][0] = s;
				result[j][1] = properties.getProperty(s);
				j++;
			}
			return result;
		}
		else
		{
			return result;
		}
	}



	/**
	 * Return the help text for configuration properties supported by the bearer.
	 * @param sessionId The administration session id.
	 * @return An array with list of all supported configuration properties and help text for the bearer adapter or null if none is supported.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public String[][] getConfigurationHelp(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		String[][] result = null;
		// Builds {name, value} rows the same way as getConfiguration, but from the capabilities
		// table; null capabilities give a null result.
		Properties properties = localBearer.getCapabilities();
		if(properties != null)
		{
			Iterator i = properties.keySet().iterator();
			result = new String[properties.size()][2];
			int j = 0;
			while(i.hasNext())
			{
				String s = (String) i.next();
				result[j][0] = s;
				result[j][1] = properties.getProperty(s);
				j++;
			}
			return result;
		}
		else
		{
			return result;
		}
	}



	/**
	 * Returns true if the bearer adapter is running.
	 * @param sessionId The administration session id.
	 * @return true if the bearer adapter is running, or false if not.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public boolean isRunning(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		// state 2 means running
		if(localBearer.getStatus() == 2)
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * Assigns parameters to a bearer adapter.
	 * @param sessionId The administration session id.
	 * @param parameters Name and value for each parameter supported by the bearer adapter.
	 * @return If there were parameters to be configured but not recognized, this method will return a list
	 * of these parameters or null if successful.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public String[] configure(String sessionId, String[][] parameters)  throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		String[] result = null;
		// The snapshot is taken before any change, so the rollback below restores each earlier
		// parameter to its value at the start of the call, even if the same name appears twice in
		// the input.
		Properties oldProps = (Properties) localBearer.getSettings().clone();
		Vector errorParams = new Vector();
		for(int i=0; i<parameters.length; i++)
		{
			// Result codes are handled three ways: 1 records the name and continues, 2 or 3 undoes
			// earlier entries and throws, and anything else counts as applied. For input
			// {{a,x},{b,y},{c,z}} where b returns 1 and c returns 3, both a and b are reset to
			// their old values and ManagementException 12005 names c.
			int success = localBearer.mapAddress(parameters[i][0], parameters[i][1]);
			if(success == 1)
			{
				errorParams.addElement(parameters[i][0]);
			}
			else if(success == 2 || success == 3)
			{
				// roll back the parameters already applied
				for(int j=0; j<i; j++)
				{
					// Resets every earlier index, including those that returned 1; a name absent
					// from the snapshot is passed back with a null value.
					localBearer.mapAddress(parameters[j][0],oldProps.getProperty(parameters[j][0]));
				}
				if(success == 3)
				{
					throw new ManagementException(12005,"Invalid value for property '" + parameters[i][0] + "'",parameters[i][0]);
				}
				else
				{
					throw new ManagementException(12006,"Property " + parameters[i][0] + " not known!",parameters[i][0]);
				}
			}
			else
			{
				// success
			}
		}

		// Null, not an empty array, tells the caller that every parameter was accepted.
		if(errorParams.size() > 0)
		{
			result = new String[errorParams.size()];
			errorParams.copyInto(result);
		}
		// Reached only when no exception was thrown; the detail text is empty because several
		// parameters may have changed.
		adminLog.logEvent(sessionId, 24125446 ,new Object[] {localBearer.getName(),""});
		return result;
	}


	/**
	 * Single-parameter form of configure that hands mapAddress's code back to the caller without
	 * interpreting it. Nothing is rolled back, and the change is logged whatever the code is.
	 */
	public int setProperty(String sessionId, String name, String value) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		int success = localBearer.mapAddress(name,value);
		adminLog.logEvent(sessionId, 24125446 ,new Object[] {localBearer.getName(),name + "=" + value});
		return success;
	}



	/**
	 * Returns the current state of a bearer adapter.
	 * @param sessionId The administration session id.
	 * @return The current state of a bearer adapter.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public int getState(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		return localBearer.getStatus();
	}



	/**
	 * Returns the name of this bearer adapter.
	 * @param sessionId The administration session id.
	 * @return The name of this bearer adapter.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public String getName(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		return localBearer.getName();
	}



	/**
	 * Returns a string describing the bearer adapter address type.
	 * @param sessionId The administration session id.
	 * @return a string describing the bearer adapter address type.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public String getType(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		return localBearer.getDefaultAddress();
	}



	/**
	 * Returns an integer which can describe the bearer adapter services.
	 * @param sessionId The administration session id.
	 * @return an integer which describes the bearer adapter services.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public int getQualityOfService(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		return localBearer.getBearerType();
	}



	/**
	 * Returns an array with all values of usage counters for the bearer adapter.
	 * @param sessionId The administration session id.
	 * @return an array with all values of usage counters for the bearer adapter.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public int[] getCounterValues(String sessionId)  throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		return localBearer.getSupportedCodes();
	}



	/**
	 * Returns the date and time when the usage counters for the bearer adapter were last reset.
	 * @param sessionId The administration session id.
	 * @return the date and time when the usage counters for the bearer adapter were last reset. (-1 if never set)
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public long getCounterResetDate(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		Date lastUsed = localBearer.getLastUsed();
		// -1 stands for no date; otherwise the value is milliseconds since the epoch, from
		// Date.getTime.
		if(lastUsed == null)
		{
			return -1;
		}
		else
		{
			return lastUsed.getTime();
		}
	}


	/**
	 * Returns a description string of the bearer adapter.
	 * @param sessionId The administration session id.
	 * @return a description string of the bearer adapter.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public String getDescription(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		return localBearer.getVersion();
	}


	/**
	 * Returns the WCMP mode.
	 * @param sessionId The administration session id.
	 * @return the WCMP mode.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public int getWCMPMode(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		return localBearer.getMaxSize();
	}


	/**
	 * Assigns a WCMP mode.
	 * @param sessionId The administration session id.
	 * @return the result reported by the bearer adapter.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public int setWCMPMode(String sessionId, int mode) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		// Returns whatever getMappedCode reports for the requested mode, while the log entry
		// records the requested mode rather than that returned value.
		int lastMode = localBearer.getMappedCode(mode);
		adminLog.logEvent(sessionId, 24125446 ,new Object[] {localBearer.getName(),"WCMP=" + mode});
		return lastMode;
	}


	/**
	 * Returns true if response size adaption is turned on for this bearer adapter.
	 * @param sessionId The administration session id.
	 * @return true if response size limitation is turned on, false if not.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public boolean isResponseSizeLimited(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		return localBearer.isConnected();
	}


	/**
	 * Turns response size limitation on or off.
	 * @param sessionId The administration session id.
	 * @param on true to turn response size limitation on, or false to turn it off.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public void setResponseSizeLimited(String sessionId, boolean on) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		localBearer.setAutoStart(on);
		adminLog.logEvent(sessionId, 24137734 ,new Object[] {localBearer.getName(),"" + on});
	}


	/**
	 * Returns the maximum size of response messages.
	 * @param sessionId The administration session id.
	 * @return the maximum size of response messages.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public int getMaxResponseSize(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		return localBearer.getPriority();
	}


	/**
	 * Sets the maximum size of response messages.
	 * @param sessionId The administration session id.
	 * @param size the maximum size of response messages in bytes.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public void setMaxResponseSize(String sessionId, int size) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		localBearer.setStatus(size);
		adminLog.logEvent(sessionId, 24137734 ,new Object[] {localBearer.getName(),"" + size});
	}


	/**
	 * Set property values back to their default value.
	 * @param sessionId The administration session id.
	 * @return the result reported by the bearer adapter.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public int restoreDefaultProperties(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		// The value from getRetryCount is returned unchanged; this log entry passes the bearer
		// name alone instead of an array.
		int i = localBearer.getRetryCount();
		adminLog.logEvent(sessionId, 24154118 ,localBearer.getName());
		return i;
	}


	/**
	 * Returns true if this bearer adapter is a push bearer adapter.
	 * @param sessionId The administration session id.
	 * @return true if this bearer adapter is a push bearer adapter, false if not.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public boolean isPushBearer(String sessionId) throws ServerException, RemoteException
	{
		serverManager.validateSession(sessionId);
		// Asks the bearer manager about this bearer by name rather than asking localBearer.
		return bearerManagement.isBearerActive(localBearer.getName());
	}


	/**
	 * Turns this bearer adapter as being a push bearer or not.
	 * @param sessionId The administration session id.
	 * @param push indicates if true that this bearer adapter is a push bearer adapter, false if not.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public void setIsPushBearer(String sessionId, boolean push) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		localBearer.setEnabled(push);
		adminLog.logEvent(sessionId, 24141830 ,new Object[] {localBearer.getName(),"" + push});
	}


	/**
	 * Serial number or IP address of the wap gateway server.
	 * @param sessionId The administration session id.
	 * @return bearer properties used to start bearer.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public String getBearerAddress(String sessionId) throws ServerException, RemoteException
	{
		serverManager.validateSession(sessionId);
		// Read through the bearer manager by name, while setBearerAddress writes through
		// localBearer.
		return bearerManagement.getBearerProperty(localBearer.getName());
	}


	/**
	 * Serial number or IP address of the wap gateway server.
	 * @param sessionId The administration session id.
	 * @param address bearer properties used to start bearer.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public void setBearerAddress(String sessionId, String address) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		localBearer.setDescription(address);
		adminLog.logEvent(sessionId, 24145926 ,new Object[] {localBearer.getName(),address});
	}


	/**
	 * Returns the network types this bearer adapter provides.
	 * @param sessionId The administration session id.
	 * @return an array of network types.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public I_RemoteBearerNetworkType[] getNetworkTypes(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		// getBearerStatus for this bearer's name feeds getBearerPorts, which yields the network
		// type codes to resolve.
		int[] networkCodes = bearerManagement.getBearerPorts(bearerManagement.getBearerStatus(localBearer.getName()));
		Vector netTypes = new Vector();
		if(networkCodes != null)
		{
			// Each code is resolved through the remote bearer manager, whose getBearerNetworkType
			// throws ManagementException for an unknown id, so one unresolvable code fails the
			// whole call.
			I_RemoteBearerManager manager = serverManager.getRemoteBearerManager(sessionId);
			for(int i =0; i<networkCodes.length; i++)
			{
				netTypes.add(manager.getBearerNetworkType(sessionId,networkCodes[i]));
			}
		}
		// A null code array still produces an empty array, so this method never returns null.
		I_RemoteBearerNetworkType[] netTypeArray = new I_RemoteBearerNetworkType[netTypes.size()];
		netTypes.copyInto(netTypeArray);
		return netTypeArray;
	}


	/**
	 * Set network type codes supported by this bearer adapter.
	 * @param sessionId The administration session id.
	 * @param codes an array of network type codes supported by this bearer adapter.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public void setNetworkTypes(String sessionId, int[] codes) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		localBearer.setSupportedCodes(codes);

		// Builds the log text as a comma-separated list: codes {3, 7} give "3, 7", while a null or
		// empty array logs "none".
		StringBuffer codesStr = new StringBuffer();
		String logCodesStr = "none";
		if(codes != null)
		{
			for(int i=0; i<codes.length; i++)
			{
				codesStr.append(codes[i]);
				// Adds a separator after every code except the last.
				if(i<codes.length-1)
				{
					codesStr.append(", ");
				}
			}
			if(codesStr.length()>0)
			{
				logCodesStr = codesStr.toString();
			}
		}
		adminLog.logEvent(sessionId, 24150022 ,new Object[] {localBearer.getName(),logCodesStr});

	}


	/**
	 * Returns the terminal address prefixes for messages that will be send via this bearer adapter.
	 * @param sessionId The administration session id.
	 * @return a list of address prefixes.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public String[] getTerminalAddressPrefixes(String sessionId) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		// Uses the same status lookup as getNetworkTypes, but returns the arguments array for that
		// status as the prefixes.
		return bearerManagement.getBearerArguments(bearerManagement.getBearerStatus(localBearer.getName()));
	}


	/**
	 * Sets the terminal address prefixes for messages that will be send via this bearer adapter.
	 * @param sessionId The administration session id.
	 * @param prefixes an array of terminal address prefixes.
	 * @throws com.nokia.wap.gw.common.ServerException
	 * @throws RemoteException
	 */
	public void setTerminalAddressPrefixes(String sessionId, String[] prefixes) throws RemoteException, ServerException
	{
		serverManager.validateSession(sessionId);
		localBearer.setAddresses(prefixes);
		// Joins the prefixes with ", " for the log, showing the wildcard "*" as "all", so {"*",
		// "44"} logs "all, 44"; null prefixes log an empty string.
		StringBuffer prefStr = new StringBuffer("");
		if(prefixes != null)
		{
			for(int i=0; i<prefixes.length; i++)
			{	if(i!=0)
				{
					prefStr.append(", ");
				}
				if(prefixes[i].equals("*"))
				{
					prefStr.append("all");
				}
				else
				{
					prefStr.append(prefixes[i]);
				}
			}
		}
		adminLog.logEvent(sessionId, 24158214 ,new Object[] {localBearer.getName(),prefStr.toString()});
	}
}
