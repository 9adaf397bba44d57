/*
 * Read-only view of one extension service: its name, its types, and its load and mapped states,
 * each fetched per session id.
 */
package com.nokia.wap.gw.admin.mgmt;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public interface ExtensionService
{
	public int STATE_0 = 0;
	public int STATE_1 = 1;
	public int STATE_2 = 2;
	public int STATE_3 = 3;
	/**
	 * STATE_NONE is -1, which lies outside the 0 to 3 range of the other state constants.
	 */
	public int STATE_NONE = -1;
	public String getName(String p_sessionId) throws RemoteException, ServerException;
	public int getServletType(String p_sessionId) throws RemoteException, ServerException;
	public String getType(String p_sessionId) throws RemoteException, ServerException;
	public int getLoadState(String p_sessionId) throws RemoteException, ServerException;
	public int getMappedState(String p_sessionId) throws RemoteException, ServerException;
	
}
