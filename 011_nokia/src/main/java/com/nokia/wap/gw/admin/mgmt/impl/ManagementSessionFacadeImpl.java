/*
 * Implements the management facade by holding one set of remote manager references and wrapping
 * their raw remote objects in the mgmt interface types. initialize reads extension management and
 * user settings from the gateway context attributes, registers an AdminServlet built around this
 * facade, and looks up the server object the provisioning calls need. createSession hashes the
 * password, opens a session and stores that session's managers in fields that most other methods
 * read. Because those fields are shared, a later createSession replaces the managers for every
 * caller of this instance.
 */
package com.nokia.wap.gw.admin.mgmt.impl;

import com.nokia.wap.gw.admin.I_ManagementServer;
import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAlarm;
import com.nokia.wap.gw.admin.I_RemoteAlarmManager;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteLicenseManager;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteStatisticsManager;
import com.nokia.wap.gw.admin.RemoteUserSettings;
import com.nokia.wap.gw.admin.mgmt.Alarm2;
import com.nokia.wap.gw.admin.mgmt.BearerAdapter;
import com.nokia.wap.gw.admin.mgmt.CounterGroup;
import com.nokia.wap.gw.admin.mgmt.ExtensionService;
import com.nokia.wap.gw.admin.mgmt.ManagementSessionFacade;
import com.nokia.wap.gw.admin.wml.AdminServlet;
import com.nokia.wap.gw.common.AttributeHolder;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.ext.mgmt.ExtensionInfo;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager;
import com.nokia.wap.gw.security.ShaDigest;
import com.nokia.wap.server.WapServer;
import com.nokia.wap.server.ota.Provisioning;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;

public class ManagementSessionFacadeImpl implements ManagementSessionFacade
{
	/**
	 * Reference to the admim servlet.
	 */
	private AdminServlet servlet = null;
	private GatewayContext serverContext = null;
	private ExtensionManager extensionManagement = null;
	/**
	 * Opens and closes sessions; because the constructor sets it, createSession and
	 * disconnectSession work without initialize.
	 */
	private I_ManagementServer managementServer = null;
	/**
	 * extensionManager, alarmManager, bearerManager, serverManager, statisticsManager,
	 * licenseManager and securityManager are filled by createSession from the last session opened.
	 * They stay null before that, and the methods that read them then throw NullPointerException.
	 */
	private I_RemoteExtensionManager extensionManager = null;
	private I_RemoteAlarmManager alarmManager = null;
	private I_RemoteBearerManager bearerManager = null;
	private I_RemoteServerManager serverManager = null;
	private RemoteUserSettings administrationManagement = null;
	private I_RemoteStatisticsManager statisticsManager = null;
	private I_RemoteLicenseManager licenseManager = null;
	private I_RemoteSecurityManager securityManager = null;
	/**
	 * Each provisioning method overwrites this with a fresh interface query, so it only reflects
	 * the latest call.
	 */
	private Provisioning provisioning = null;
	/**
	 * initialize sets this from the servlet context, and the provisioning methods dereference it,
	 * so they need initialize to have succeeded.
	 */
	private WapServer wapServer = null;
	
	public ManagementSessionFacadeImpl( I_ManagementServer p_server, GatewayContext p_context )
	{
		managementServer = p_server;
		serverContext = p_context;
	}
	
	public void initialize()
	{
		AttributeHolder attributes = serverContext.getAttributes();
		// The attributes are looked up by fixed keys. A missing attribute leaves its field null,
		// and a null extensionManagement makes addServlet fail inside the try below.
		extensionManagement = (ExtensionManager)attributes.getAttribute( "com.nokia.wap.gw.ext.mgmt.I_ExtensionManagement" );
		administrationManagement = (RemoteUserSettings)attributes.getAttribute( "com.nokia.wap.gw.admin.I_AdministrationManagement" );	
		// The servlet is registered before wapServer is read, because the server object is fetched
		// through the registered servlet's config and context.
		servlet = new AdminServlet(this);
		// Any exception from registration or the lookup is caught and dropped. wapServer then
		// stays null, and the provisioning methods throw NullPointerException.
		try
		{
			extensionManagement.addServlet("WapManager", servlet, new Properties());
			wapServer = (WapServer)servlet.getServletConfig().getServletContext().getAttribute( "com.nokia.wap.server.WapServer" );
		}	
		catch(Exception e){};
	}
	
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ManagementSessionFacade#createSession(String, String)
	 */
	public I_ManagementSession createSession( String p_user,
		String p_password )
		throws ServerException, RemoteException
	{
		
		// The password is hashed here, so only its digest is passed to the management server.
		ShaDigest digest = new ShaDigest();
		byte[] shahash = digest.digestString(p_password);
		I_ManagementSession session = managementServer.createManagementSession( p_user, shahash );
		// Every manager below is requested with the new session's id; serverManager keeps the
		// server manager object itself.
		String sessionId = session.getSessionId();
		I_RemoteServerManager manager = session.getRemoteServerManager();
		alarmManager = manager.getRemoteAlarmManager( sessionId );
		statisticsManager =  manager.getRemoteStatisticsManager( sessionId );
		serverManager = manager;
		bearerManager = manager.getRemoteBearerManager( sessionId );
		extensionManager = manager.getRemoteExtensionManager(sessionId);
		licenseManager = manager.getRemoteLicenseManager(sessionId);
		securityManager = manager.getRemoteSecurityManager(sessionId);
		return session;
	}
	
	public void disconnectSession( I_ManagementSession p_session)
	throws ServerException,
	RemoteException
	{
		managementServer.disconnect(p_session);
	}
	public void stopImmediate( String p_sessionId )
		throws ServerException,
		RemoteException
	{
		serverManager.stopImmediate(p_sessionId);
	}
	public void restart( String p_sessionId )
		throws ServerException,
		RemoteException
	{
		// Stop runs before startup; if stopImmediate throws, startup is never attempted.
		serverManager.stopImmediate(p_sessionId);
		serverManager.startup(p_sessionId);
	}
	public int getActiveAlarmCount( String p_sessionId )
		throws ServerException,
		RemoteException
	{
		// Fetches the full alarm array just to count it, so the count costs the same remote call
		// as getActiveAlarms.
		return alarmManager.getActiveAlarms(p_sessionId).length;
	}
	public Alarm2[] getActiveAlarms( String p_sessionId )
		throws ServerException,
		RemoteException
	{
		I_RemoteAlarm[] alarms = alarmManager.getActiveAlarms(p_sessionId);
		AlarmImpl[] alarmImpls = new AlarmImpl[alarms.length];
		// Wraps each remote alarm in an AlarmImpl, keeping the same order; an empty array gives an
		// empty result.
		for ( int i=0; i < alarms.length; i++ )
		{
			alarmImpls[i] = new AlarmImpl(alarms[i]);
		}
		return alarmImpls;
	}
	public int acknowledgeAlarm( String p_sessionId, long p_alarmId )
		throws ServerException, RemoteException
	{
		alarmManager.acknowledge( p_sessionId, p_alarmId );
		// Always reports 0; a failure shows only as an exception from acknowledge.
		return 0; 
	}
	
	public CounterGroup[] getCounterGroups( String p_sessionId )
		throws ServerException, RemoteException
	{
		int[] statisticGroups = statisticsManager.getCounterGroupIds(p_sessionId);
		// create the counter group remote instances
		CounterGroupImpl[] statistics = new CounterGroupImpl[statisticGroups.length];
		// Each group wrapper captures the current statisticsManager, so it keeps using that
		// manager even after a later createSession replaces the field.
		for (int i=0; i < statisticGroups.length; i++)
		{
			statistics[i] = new CounterGroupImpl(statisticGroups[i], statisticsManager);
		}		
		return statistics;
	}
	
	public void resetCounters( String p_sessionId, long p_groupId )
		throws ServerException,
		RemoteException
	{
		// The (int) cast keeps only the low 32 bits of the group id, so 4294967301 becomes 5; ids
		// within int range pass unchanged.
		statisticsManager.reset(p_sessionId, (int)p_groupId);
	}
	
	public BearerAdapter[] getBearerAdapters( String p_sessionId )
		throws ServerException,
		RemoteException
	{
		I_RemoteBearerAdapter[] adapters = bearerManager.getBearerAdapters(p_sessionId);
		BearerAdapterImpl[] adapterImpls = new BearerAdapterImpl[adapters.length];
		for ( int i=0; i < adapters.length; i++ )
		{
			adapterImpls[i] = new BearerAdapterImpl(adapters[i]);
		}
		return adapterImpls;
	}
	public void stopBearerAdapter(String p_sessionId,String p_bearerName) throws ServerException, RemoteException
	{
		bearerManager.stopBearerAdapter(p_sessionId, p_bearerName);
	}
	/**
	 * This method is public here but is not declared in ManagementSessionFacade, so callers need
	 * the concrete type.
	 */
	public void startBearerAdapter(String p_sessionId,String p_bearerName) throws ServerException, RemoteException
	{
		bearerManager.startBearerAdapter(p_sessionId, p_bearerName);
	}	
	public void restartBearerAdapter(String p_sessionId,String p_bearerName) throws ServerException, RemoteException
	{
		// Stop runs first, then start; an exception from the stop call skips the start.
		bearerManager.stopBearerAdapter(p_sessionId, p_bearerName);
		bearerManager.startBearerAdapter(p_sessionId, p_bearerName);
	}
	public BearerAdapter getBearerAdapter( String p_sessionId, String p_name )
		throws ServerException,
		RemoteException
	{
		I_RemoteBearerAdapter[] adapters = bearerManager.getBearerAdapters(p_sessionId);
		I_RemoteBearerAdapter adapter = null;
		
		// Scans every adapter without stopping at a match and calls getName remotely each time.
		// With duplicate names the last match wins, and no match returns null rather than
		// throwing.
		for (int i=0; i < adapters.length; i++)
		{
			if (adapters[i].getName(p_sessionId).equals(p_name))
			{
				adapter = adapters[i];
			}
		}
		return adapter == null ? null : new BearerAdapterImpl(adapter);
	}
	
	public boolean isEnabled( String p_featureName, String p_sessionId )
	{
		return true;
	}
	public ExtensionService[] getExtensionServices( String p_sessionId )
		throws RemoteException,
		ServerException
	{
		I_RemoteExtension[] extensions = extensionManager.getServices(p_sessionId);
		ExtensionServiceImpl[] extensionImpls = new ExtensionServiceImpl[extensions.length];
		for ( int i=0; i < extensions.length; i++ )
		{
			extensionImpls[i] = new ExtensionServiceImpl(extensions[i], extensionManager);
		}
		return extensionImpls;
	}
	public ExtensionService getExtensionService(  String p_sessionId, String p_name )
		throws RemoteException,
		ServerException
	{
		I_RemoteExtension[] extensions = extensionManager.getServices(p_sessionId);
		I_RemoteExtension extension = null;
		// Uses the same scan as getBearerAdapter: the last matching name wins, and no match gives
		// null.
		for ( int i=0; i < extensions.length; i++ )
		{
			if (extensions[i].getName(p_sessionId).equals(p_name))
			{
				extension = extensions[i];
			}
		}
		return extension == null ? null : new ExtensionServiceImpl(extension, extensionManager);
	}
	public void reloadExtension(  String p_sessionId, String p_name )
		throws RemoteException,
		ServerException
	{
		extensionManager.reloadExtension(p_sessionId,p_name);
	}
	
	public int getTotalNumber( String p_sessionId )
		throws RemoteException,
		ServerException
	{
		return licenseManager.getTotalNumber(p_sessionId);
	}

	public String getBuildId( String p_sessionId )
	throws RemoteException,
	ServerException
	{
		return serverManager.getBuildId(p_sessionId);
	}
	public int getSecurityOptionLevel( String p_sessionId)
	throws RemoteException,
	ServerException
	{
		return securityManager.getSecurityOptionLevel(p_sessionId);
	}
	public boolean isBusy()
	{
		// Reads the lock state of the user settings object that initialize fetched, so initialize
		// must have run first.
		return administrationManagement.isLocked();
	}
	public String getNasPath(String p_sessionId)
	{
		String nasPath = "";
		if (extensionManagement.hasServlet("FileServlet"))
		{
			ExtensionInfo[] info = extensionManagement.getServlets();
			String fileServletPath = "";
			// Keeps the description of the last servlet entry named FileServlet as a path: a
			// description of "/files" becomes "/files/nasp.wbmp". If hasServlet is true but no
			// entry matches, the result is "/nasp.wbmp". Without the servlet, the method returns
			// an empty string.
			for (int i=0; i < info.length; i++)
			{
				if (info[i].getName().equals("FileServlet"))
				{
					fileServletPath = info[i].getDescription();
				}
			}
			if (!fileServletPath.endsWith("/"))
			{
				fileServletPath = fileServletPath + "/";
			}
			nasPath = fileServletPath+"nasp.wbmp";
		}
		return nasPath;			
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ManagementSessionFacade#getConfigNames(String)
	 */
	public String[] getConfigNames(String p_sessionId)
	{
		// Every provisioning method queries the server again for the Provisioning interface
		// instead of reusing the field. A null result makes this call throw NullPointerException,
		// so check isProvisioningAvailable first.
		provisioning = (Provisioning)wapServer.queryInterface("com.nokia.wap.server.ota.Provisioning",null);
		return provisioning.getConfigNames();
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ManagementSessionFacade#getBearerNames(String)
	 */
	public String[] getBearerNames(String p_sessionId)
	{
		provisioning = (Provisioning)wapServer.queryInterface("com.nokia.wap.server.ota.Provisioning",null);
		return provisioning.getBearerNames();
	}

	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ManagementSessionFacade#getConfig(String, String)
	 */
	public Hashtable getConfig(String p_session, String p_bearerName)
	{
		provisioning = (Provisioning)wapServer.queryInterface("com.nokia.wap.server.ota.Provisioning",null);
		return provisioning.getConfig(p_bearerName);
	}

	public int sendConfig(String p_phoneNumber, String p_bearerName, String p_content, String p_gateway)
	{
		provisioning = (Provisioning)wapServer.queryInterface("com.nokia.wap.server.ota.Provisioning",null);
		return provisioning.sendConfig(p_phoneNumber, 6, p_bearerName, p_content, p_gateway, false, null);
	}
	

	public int saveConfig(String p_sessionId, Hashtable p_config, String p_bearerName)
	{
		provisioning = (Provisioning)wapServer.queryInterface("com.nokia.wap.server.ota.Provisioning",null);
		return provisioning.saveConfig(p_config, p_bearerName);
	}	

	public int deleteConfig(String p_sessionId, String p_bearerName)
	{
		provisioning = (Provisioning)wapServer.queryInterface("com.nokia.wap.server.ota.Provisioning",null);
		// Unlike getConfig and saveConfig, this method forwards the session id to the provisioning
		// service.
		return provisioning.deleteConfig(p_sessionId, p_bearerName);
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ManagementSessionFacade#isProvisioningAvailable()
	 */
	public boolean isProvisioningAvailable()
	{
		// As a side effect, the queried interface is stored in the field. A true result only means
		// the query returned non-null at that moment.
		provisioning = (Provisioning)wapServer.queryInterface("com.nokia.wap.server.ota.Provisioning",null);
		if (provisioning == null)
		{
			return false;
		}
		else
		{
			return true;
		}
		
	}		
}
