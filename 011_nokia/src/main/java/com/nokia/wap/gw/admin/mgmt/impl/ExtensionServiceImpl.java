/*
 * Adapts a remote extension to ExtensionService. Each getter forwards the session id to the
 * wrapped extension and returns its result as is, so every call is a fresh remote call and
 * failures surface as RemoteException or ServerException. ManagementSessionFacadeImpl creates one
 * wrapper per extension returned by the remote extension manager and gives each the same manager.
 */
package com.nokia.wap.gw.admin.mgmt.impl;

import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.mgmt.ExtensionService;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public class ExtensionServiceImpl implements ExtensionService
{
	/**
	 * Every answer this class gives comes from this reference, which the constructor sets once.
	 */
	private I_RemoteExtension remoteExtension = null;
	private I_RemoteExtensionManager extensionManager = null;
	
	/**
	 * Only stores the two references and makes no remote call, so building one wrapper per
	 * extension adds no network cost.
	 */
	public ExtensionServiceImpl(I_RemoteExtension p_remoteExtension,
	I_RemoteExtensionManager p_extensionManager)
		throws RemoteException,
		ServerException
	{
		remoteExtension = p_remoteExtension;
		extensionManager = p_extensionManager;
	}

	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ExtensionService#getName(String)
	 */
	public String getName(String p_sessionId)
		throws RemoteException,
		ServerException
	{
		return remoteExtension.getName(p_sessionId);
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ExtensionService#getServletType(String)
	 */
	public int getServletType(String p_sessionId)
		throws RemoteException,
		ServerException
	{
		return remoteExtension.getServletType(p_sessionId);
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ExtensionService#getType(String)
	 */
	public String getType(String p_sessionId)
		throws RemoteException,
		ServerException
	{
		return remoteExtension.getType(p_sessionId);
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ExtensionService#getLoadState(String)
	 */
	public int getLoadState(String p_sessionId)
		throws RemoteException,
		ServerException
	{
		return remoteExtension.getLoadState(p_sessionId);
	}
	/**
	 * @see com.nokia.wap.gw.admin.mgmt.ExtensionService#getMappedState(String)
	 */
	public int getMappedState(String p_sessionId)
		throws RemoteException,
		ServerException
	{
		return remoteExtension.getMappedState(p_sessionId);
	}
}
