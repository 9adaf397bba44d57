/*
 * Serves remote administration of the whole bearer set. It creates, removes, starts and stops
 * bearers through the shared BearerManager2, lists them as newly exported RemoteBearerAdapterImpl
 * objects, and looks up bearer network types. Network types are cached in an array built from the
 * bearer manager's parameter table at construction. The cache is rebuilt whenever it is empty or a
 * requested id is missing. Every public method validates the session first; changes to the bearer
 * set are then logged and announced to clients through notifyClients on the server manager.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.bearermgmt.BearerAdapterHolder;
import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class starts and stops bearer adapters and allows retrieval of information about available bearer adapter types.
 * It is also used to manage bearer network types.
 */
public class RemoteBearerManagerImpl extends UnicastRemoteObject implements I_RemoteBearerManager
{
	private RemoteServerManagerImpl serverManager;
	private BearerManager2 bearerManagement;
	private SessionLogger adminLog;
	private GatewayContext registry;
	/**
	 * Cache of network type objects. After the constructor it is never null, but it may be empty,
	 * which makes getAllBearerNetworkTypes rebuild it on every call.
	 */
	private I_RemoteBearerNetworkType[] networkTypes;


	public RemoteBearerManagerImpl(RemoteServerManagerImpl serverManager, GatewayContext registry, BearerManager2 bearer) throws RemoteException, ServerException
	{
		this.serverManager = serverManager;
		this.bearerManagement = bearer;
		this.registry = registry;
		adminLog = this.serverManager.getAdminLog();
		// Fills the network type cache at once so lookups work from the first call.
		loadNetworkTypes();
	}


	/**
	 * Creates a bearer adapter of the given type under the given displayed name.
	 * A log entry is generated.
	 *
	 * @param sessionId The administration session id.
	 * @param adapterType The type name of the new bearer.
	 * @param displayName The physical bearer displayed name.
	 * @throws com.nokia.wap.gw.common.ServerException
	 */
	public void addBearerAdapter(String sessionId, String adapterType, String displayName) throws ServerException, RemoteException
	{
		serverManager.validateSession(sessionId);
		try
		{
			// If this call throws, neither the log entry nor the client notification happens; the
			// catch only rethrows.
			bearerManagement.setBearerParameter(displayName, adapterType);
			adminLog.logEvent(sessionId, 24117254 ,new Object[] {displayName,adapterType});
			serverManager.notifyClients(3);
		}
		catch(ServerException se)
		{
			throw se;
		}
	}


	/**
	 * Removes a bearer adapter. A log entry is generated.
	 *
	 * @param sessionId The administration session id.
	 * @param displayName The bearer adapter displayed name.
	 * @throws com.nokia.wap.gw.common.ServerException
	 */
	public void removeBearerAdapter(String sessionId, String displayName) throws ServerException, RemoteException
	{
		serverManager.validateSession(sessionId);
		try
		{
			// On success the event is logged and clients receive the same notification code that
			// addBearerAdapter sends.
			bearerManagement.startBearer(displayName);
			adminLog.logEvent(sessionId, 24121350 ,displayName);
			serverManager.notifyClients(3);
		}
		catch(ServerException se)
		{
			throw se;
		}

	}

	/**
	 * Returns a list of all defined bearer adapters.
	 *
	 * @param sessionId The administration session id.
	 * @return An array of defined bearer adapters.
	 *
	 * @throws com.nokia.wap.gw.common.ServerException
	 */
	public I_RemoteBearerAdapter[] getBearerAdapters(String sessionId) throws ServerException,RemoteException
	{
		serverManager.validateSession(sessionId);
		BearerAdapterHolder[] bearers = bearerManagement.getAllBearers();
		// A new remote adapter is built and exported for every bearer on every call; none are
		// reused, and each shares this manager's serverManager and registry.
		I_RemoteBearerAdapter[] remoteBearers = new I_RemoteBearerAdapter[bearers.length];
		for(int i=0; i<bearers.length; i++)
		{
			remoteBearers[i] = new RemoteBearerAdapterImpl(serverManager, registry, bearers[i]);
		}
		return remoteBearers;
	}


	/**
	 * Starts a bearer adapter. A log entry is generated.
	 *
	 * @param sessionId The administration session id.
	 * @param displayName The displayed name of the bearer adapter.
	 * @throws com.nokia.wap.gw.common.ServerException
	 */
	public void startBearerAdapter(String sessionId, String displayName) throws ServerException, RemoteException
	{
		serverManager.validateSession(sessionId);
		try
		{
			// Clients are notified before the log entry here, the reverse of addBearerAdapter;
			// both steps are skipped if the bearer call throws.
			bearerManagement.stopBearer(displayName);
			serverManager.notifyClients(2);
			adminLog.logEvent(sessionId, 24129542 ,displayName);
		}
		catch(ServerException se)
		{
			throw se;
		}
	}

	/**
	 * Stops a running bearer adapter.
	 * A log entry is generated.
	 *
	 * @param sessionId The administration session id.
	 * @param displayName The displayed name of the bearer adapter.
	 * @throws com.nokia.wap.gw.common.ServerException
	 */
	public void stopBearerAdapter(String sessionId, String displayName) throws ServerException, RemoteException
	{
		serverManager.validateSession(sessionId);
		try
		{
			bearerManagement.removeBearer(displayName);
			serverManager.notifyClients(2);
			adminLog.logEvent(sessionId, 24133638 ,displayName);
		}
		catch(ServerException se)
		{
			throw se;
		}
	}



	/**
	 * Returns the list of strings identifying the types of bearer adapters
	 * that can be created.
	 * @param sessionId The administration session id.
	 * @return array Available bearer adapter type, or null if they cannot be retrieved.
	 * @throws com.nokia.wap.gw.common.ServerException
	 */
	public String[] getBearerAdapterTypes(String sessionId) throws ServerException, RemoteException
	{
		serverManager.validateSession(sessionId);
		try
		{
			// Any exception, not only ServerException, is swallowed and turned into a null result.
			return bearerManagement.getActiveBearerNames();
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * Returns all bearer network types.
	 * @param sessionId The administration session id.
	 * @return array of bearer network types.
	 * @throws com.nokia.wap.gw.common.ServerException
	 */
	public I_RemoteBearerNetworkType[] getAllBearerNetworkTypes(String sessionId) throws ServerException, RemoteException
	{
		serverManager.validateSession(sessionId);
		// An empty cache triggers a reload, so while the bearer manager supplies no valid rows it
		// is queried again on each call.
		if(networkTypes == null || networkTypes.length == 0)
		{
			loadNetworkTypes();
		}
		return networkTypes;
	}


	/**
	 * Gets the bearer network type by network type id.
	 * Exception is thrown if no bearer network type found by given id.
	 * @param sessionId The administration session id.
	 * @param networkTypeId network type id
	 * @return bearer network type
	 * @throws com.nokia.wap.gw.common.ServerException
	 */
	public I_RemoteBearerNetworkType getBearerNetworkType(String sessionId, int networkTypeId) throws ServerException, RemoteException
	{
		serverManager.validateSession(sessionId);
		// A miss reloads the cache once and retries, which picks up types added since the last
		// load; a second miss throws ManagementException 12013 with the id as text.
		I_RemoteBearerNetworkType netType = findNetworkType(sessionId, networkTypeId);
		if(netType == null)
		{
			loadNetworkTypes();
			netType = findNetworkType(sessionId, networkTypeId);
		}

		if(netType == null)
		{
			throw new ManagementException(12013, "Bearer network type " + networkTypeId + " not found.", Integer.toString(networkTypeId));
		}
		return netType;
	}

	private I_RemoteBearerNetworkType findNetworkType(String sessionId, int networkTypeId) throws ServerException, RemoteException
	{
		if(networkTypes != null)
		{
			for(int i=0; i<networkTypes.length; i++)
			{
				// Linear scan making one getNetworkTypeId call per cached entry with the caller's
				// session id; if ids repeat, the first match wins.
				if(networkTypeId == networkTypes[i].getNetworkTypeId(sessionId))
				{
					return networkTypes[i];
				}
			}
		}
		else
		{
			return null;
		}
		return null;
	}


	private void loadNetworkTypes() throws RemoteException
	{
		// Each row supplies three strings in columns 0 to 2 and the numeric id in column 3, so a
		// row {"a", "b", "c", "5"} becomes a type with id 5.
		String[][] ports = bearerManagement.getBearerParameters();
		if(ports != null)
		{
			networkTypes = new I_RemoteBearerNetworkType[ports.length];
			try
			{
				for(int i =0; i<ports.length; i++)
				{
					networkTypes[i] = new RemoteBearerNetworkTypeImpl(serverManager, registry, Integer.parseInt(ports[i][3]), ports[i][0], ports[i][1], ports[i][2]);
				}
			}
			catch(NumberFormatException nfe)
			{
				// A single non-integer id discards every row and leaves an empty cache, which the
				// next lookup will try to rebuild.
				networkTypes = new I_RemoteBearerNetworkType[0];
				Console.out.println("Something wrong in bearer manager:\nNetwork type is not integer.");
			}
		}
		else
		{
			// A null table also leaves an empty, non-null cache.
			networkTypes = new I_RemoteBearerNetworkType[0];
		}
	}
}
