/*
 * Adapts a remote alarm to the Alarm2 interface. Every getter forwards the session id to the
 * wrapped alarm and returns its answer unchanged. Nothing is cached, so repeated calls can see
 * different values, and any ServerException or RemoteException from the remote side reaches the
 * caller.
 */
package com.nokia.wap.gw.admin.mgmt.impl;

import com.nokia.wap.gw.admin.I_RemoteAlarm;
import com.nokia.wap.gw.admin.mgmt.Alarm2;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public class AlarmImpl implements Alarm2
{
	/**
	 * Set once by the constructor; if it is null, every getter throws NullPointerException.
	 */
	I_RemoteAlarm remoteAlarm = null;
	/**
	 * ManagementSessionFacadeImpl.getActiveAlarms builds one of these for each alarm the alarm
	 * manager returns.
	 */
	public AlarmImpl(I_RemoteAlarm p_remoteAlarm)
	{
		remoteAlarm = p_remoteAlarm;
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.Alarm2#getId(String)
	 */
	public long getId( String p_sessionId )
		throws ServerException, RemoteException
	{
		return remoteAlarm.getId( p_sessionId );
	}

	/**
	 * @see com.nokia.wap.gw.admin.mgmt.Alarm2#getDate(String)
	 */
	public long getDate( String p_sessionId )
		throws ServerException, RemoteException
	{
		return remoteAlarm.getDate( p_sessionId );
	}

	/**
	 * @see com.nokia.wap.gw.admin.mgmt.Alarm2#getErrorCode(String)
	 */
	public long getErrorCode( String p_sessionId )
		throws ServerException, RemoteException
	{
		return remoteAlarm.getErrorCode( p_sessionId );
	}

	/**
	 * @see com.nokia.wap.gw.admin.mgmt.Alarm2#getSeverity(String)
	 */
	public int getSeverity( String p_sessionId )
		throws ServerException, RemoteException
	{
		return remoteAlarm.getSeverity( p_sessionId );
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.Alarm2#getDescription(String)
	 */
	public String getDescription( String p_sessionId )
		throws ServerException, RemoteException
	{
		return remoteAlarm.getDescription( p_sessionId );
	}
}
