/*
 * Describes a bearer adapter to management clients through getters keyed by session id, plus fixed
 * int constants for state, quality of service and counter numbers; BearerAdapterImpl forwards each
 * getter to a remote adapter.
 */
package com.nokia.wap.gw.admin.mgmt;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public interface BearerAdapter
{
	public int STATE_2 =  2;
	public int STATE_5 = 5;
	public int STATE_6 = 6;	
	
	public int QOS_1 =  1;
	public int QOS_2 = 2;
	public int QOS_3 = 3;	
	
	// Counter numbers start at 1
	public int COUNTER_1 =  1;
	public int COUNTER_2 = 2;
	public int COUNTER_3 = 3;
	public int COUNTER_4 = 4;
	public int COUNTER_5 = 5;
	public int COUNTER_6 = 6;
	public int COUNTER_7 = 7;	
	public int COUNTER_8 = 8;
	public int COUNTER_9 = 9;	

	public int FIRST_COUNTER = 1;	
	
	public String getName( String p_sessionId) throws ServerException, RemoteException;
	public String getType( String p_sessionId) throws ServerException, RemoteException;
	public int getState( String p_sessionId) throws ServerException, RemoteException;
	public int getQualityOfService( String p_sessionId) throws ServerException, RemoteException;
	/**
	 * p_counter uses the 1-based numbering of the COUNTER_ constants; the implementation reads
	 * element p_counter-1 of the remote counter array, so COUNTER_1 reads element 0.
	 */
	public long getCounterValue( String p_sessionId, int p_counter ) throws ServerException, RemoteException;
}
