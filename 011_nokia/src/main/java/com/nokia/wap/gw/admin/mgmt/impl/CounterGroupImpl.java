/*
 * One counter group identified by groupId, backed by the shared remote statistics manager that
 * ManagementSessionFacadeImpl passes to every group it creates. The remote-backed queries send
 * groupId along with the session id.
 */
package com.nokia.wap.gw.admin.mgmt.impl;

import com.nokia.wap.gw.admin.I_RemoteStatisticsManager;
import com.nokia.wap.gw.admin.mgmt.Counter;
import com.nokia.wap.gw.admin.mgmt.CounterGroup;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public class CounterGroupImpl implements CounterGroup
{
	private int groupId;
	private I_RemoteStatisticsManager statisticsManager = null;
	public CounterGroupImpl(int p_groupId, I_RemoteStatisticsManager p_manager)
	{
		groupId = p_groupId;
		statisticsManager = p_manager;
	}
	/**
	 * Answers locally with 0 for any session, without a remote call.
	 */
	public long getDefaultValue( String p_sessionId)
	{
		return 0l;
	}
	public int getGroupId( String p_sessionId)
	{
		return groupId;
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.CounterGroup#getLastResetDate(String)
	 */
	public long getLastResetDate( String p_sessionId )
		throws ServerException, RemoteException
	{
		return statisticsManager.getLastResetDate(p_sessionId,groupId);
	}

	/**
	 * @see com.nokia.wap.gw.admin.mgmt.CounterGroup#isResetable(String)
	 */
	public boolean isResetable( String p_sessionId )
		throws ServerException, RemoteException
	{
		return statisticsManager.isResetable(p_sessionId, groupId);
	}

	/**
	 * @see com.nokia.wap.gw.admin.mgmt.CounterGroup#getCounters(String)
	 */
	public Counter[] getCounters( String p_sessionId )
		throws ServerException, RemoteException
	{
		// This group is required to get counters
		int[] counterGroups = statisticsManager.getCounterIds(p_sessionId, groupId);
		// create the counter objects
		CounterImpl[] counters = new CounterImpl[counterGroups.length];
		// Makes one extra remote call per counter id to read its value, so a group of n counters
		// costs n+1 calls. The values are read one after another and never refresh, so they form a
		// snapshot taken at slightly different moments. An empty id array gives an empty result.
		for (int i=0; i < counterGroups.length; i++)
		{
			counters[i] = new CounterImpl(counterGroups[i], statisticsManager.getCounterValue(p_sessionId, counterGroups[i]));
		}
		return counters;
	}

}
