/*
 * Read-only view of a single alarm. Each getter takes the caller's session id and can fail with
 * ServerException or RemoteException, and AlarmImpl implements it by forwarding every call to a
 * remote alarm object.
 */
package com.nokia.wap.gw.admin.mgmt;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public interface Alarm2
{
	public String getDescription( String p_sessionId )
		throws ServerException, RemoteException;
	public long getId( String p_sessionId )
		throws ServerException, RemoteException;
	public long getErrorCode( String p_sessionId )
		throws ServerException, RemoteException;
	public long getDate( String p_sessionId )
		throws ServerException, RemoteException;
	public int getSeverity( String p_sessionId )
		throws ServerException, RemoteException;
}
