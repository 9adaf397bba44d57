/*
 * Adapts a remote bearer adapter to BearerAdapter by forwarding each getter and passing the
 * session id through unchanged.
 */
package com.nokia.wap.gw.admin.mgmt.impl;

import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.mgmt.BearerAdapter;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public class BearerAdapterImpl implements BearerAdapter
{
	private I_RemoteBearerAdapter remoteAdapter = null;
	public BearerAdapterImpl(I_RemoteBearerAdapter p_remoteAdapter)
	{
		remoteAdapter = p_remoteAdapter;
	}
	public String getName( String p_sessionId)  throws ServerException,
	RemoteException 
	{
		return remoteAdapter.getName(p_sessionId);
	}
	public String getType(String p_sessionId)  throws ServerException,
	RemoteException
	{
		return remoteAdapter.getType(p_sessionId);
	}
	public int getState(String p_sessionId)  throws ServerException,
		RemoteException
	{
		return remoteAdapter.getState(p_sessionId);
	}
	public int getQualityOfService(String p_sessionId)  throws ServerException,
		RemoteException
	{
		return remoteAdapter.getQualityOfService(p_sessionId);
	}
	public long getCounterValue(String p_sessionId, int p_counter)  throws ServerException,
	RemoteException 
	{
		// Fetches the whole counter array on every call and picks one entry, turning the 1-based
		// counter number into an index: p_counter 3 reads element 2. A p_counter of 0, or one
		// above the array length, throws ArrayIndexOutOfBoundsException.
		return remoteAdapter.getCounterValues(p_sessionId)[p_counter-1];
	}
}
