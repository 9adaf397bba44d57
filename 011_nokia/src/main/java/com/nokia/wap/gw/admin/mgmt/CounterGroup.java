/*
 * A group of statistics counters. CounterGroupImpl answers the id and default value locally and
 * forwards the reset date, resetability and counter listing to a remote statistics manager.
 */
package com.nokia.wap.gw.admin.mgmt;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public interface CounterGroup
{
	public static final int STATE_UNSET = 0;
	public static final int STATE_SET = 1;
	public long getDefaultValue( String p_sessionId );
	public int getGroupId( String p_sessionId );
	public long getLastResetDate( String p_sessionId ) throws ServerException, RemoteException;
	public boolean isResetable( String p_sessionId ) throws ServerException, RemoteException;
	public Counter[] getCounters( String p_sessionId ) throws ServerException, RemoteException;
}
