/*
 * Declares the RMI handle to one URL mapping, which routes a URL to a single extension or to a
 * chain of extensions and carries a long id. The manager's add, edit, move and remove methods take
 * or return these handles.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface (I_RemoteExtensionMapping) is used in the context of mappings in the
 * extension system of the WAP Server.
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteExtensionMapping extends Remote
{
    /**
     *
     * @param adminToken - the administrative token
     * @return The <code>URL</code> that this this mapping applies to
     * @throws ServerException -
     * @throws RemoteException -
     */
    public String getURL(String adminToken) throws ServerException, RemoteException;

    /**
     * Changes only the URL side of the mapping.
     */
    public void setURL(String adminToken, String url) throws ServerException, RemoteException;

    /**
     *
     * @param adminToken
     * @return The extension that this mapping forwards to.
     */
    public String getExtension(String adminToken) throws ServerException, RemoteException;

	/**
	 * Returns the chain as one String. getExtensionArray gives the extensions as an array instead.
	 */
	public String getChain(String adminToken) throws ServerException, RemoteException;

	/**
	 * Tells whether the mapping is a chain, so callers know whether getChain or getExtension
	 * describes it.
	 */
	public boolean isChain(String adminToken) throws ServerException, RemoteException;

    /**
     * Sets a single extension. There is no chain setter here; chains are changed through
     * I_RemoteExtensionManager.editExtensionMapping with a String[].
     */
    public void setExtension(String adminToken, String extension) throws ServerException, RemoteException;


    /**
     * Numeric identifier of the mapping, returned as a long alongside its URL.
     */
    public long getId(String adminToken) throws RemoteException, ServerException;

    /**
 * Returns the extensions of this mapping as an array.
 * @return String[]
 * @param adminToken String
 * @throws java.rmi.RemoteException If thrown
 * @throws com.nokia.wap.gw.common.ServerException If thrown
 */
	public String[] getExtensionArray(String adminToken) throws RemoteException, ServerException;
}
