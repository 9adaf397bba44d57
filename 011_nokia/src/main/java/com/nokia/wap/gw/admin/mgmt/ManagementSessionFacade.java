/*
 * Single entry point the administration side uses to manage the gateway: open and close a
 * management session, stop or restart the server, read and acknowledge alarms, read and reset
 * counter groups, control bearer adapters and extension services, and read or save provisioning
 * configurations. Apart from createSession, disconnectSession and isProvisioningAvailable, the
 * calls take the id of a session opened here.
 */
package com.nokia.wap.gw.admin.mgmt;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Hashtable;

public interface ManagementSessionFacade
{
	public int NO_SESSION = -1;
	/**
	 * The returned session's id is the value the other methods expect as their session id. In
	 * ManagementSessionFacadeImpl this call must come before them, because it loads the remote
	 * managers they use.
	 */
	public I_ManagementSession createSession( String p_user,
		String p_password )
		throws ServerException,
		RemoteException;
	public void disconnectSession( I_ManagementSession p_session )
		throws ServerException,
		RemoteException;
	public void stopImmediate( String p_sessionId )
		throws ServerException,
		RemoteException;
	public void restart( String p_sessionId )
		throws ServerException,
		RemoteException;
	public int getActiveAlarmCount( String p_sessionId )
		throws ServerException,
		RemoteException;
	public Alarm2[] getActiveAlarms( String p_session )
		throws ServerException,
		RemoteException;
	public int acknowledgeAlarm( String p_sessionId, long p_alarmId )
		throws ServerException, RemoteException;
	public CounterGroup[] getCounterGroups( String p_session )
		throws ServerException,
		RemoteException;
	public void resetCounters( String p_sessionId, long p_groupId )
		throws ServerException,
		RemoteException;
	public BearerAdapter[] getBearerAdapters( String p_session )
		throws ServerException,
		RemoteException;
	public void stopBearerAdapter( String p_sessionId, String p_name )
		throws ServerException,
		RemoteException;
	public void restartBearerAdapter( String p_sessionId, String p_name )
		throws ServerException,
		RemoteException;
	public BearerAdapter getBearerAdapter( String p_session,
		String p_name )
		throws ServerException,
		RemoteException;
	public boolean isEnabled( String p_featureName,
		String p_sessionId );
	public ExtensionService[] getExtensionServices( String p_sessionId )
		throws RemoteException,
		ServerException;
	public ExtensionService getExtensionService( String p_sessionId,
		String p_name )
		throws RemoteException,
		ServerException;
	public void reloadExtension( String p_sessionId, String p_name )
		throws RemoteException,
		ServerException;
	public int getTotalNumber( String p_sessionId )
		throws RemoteException,
		ServerException;
	public String[] getConfigNames( String p_sessionId );
	public String[] getBearerNames( String p_sessionId );
	public Hashtable getConfig( String p_session,
		String p_name );
	/**
	 * The implementation saves the table under the name passed as id and passes the provisioning
	 * service's int result through unchanged.
	 */
	public int saveConfig( String p_session,
		Hashtable p_config,
		String id );
	public boolean isProvisioningAvailable();

}
