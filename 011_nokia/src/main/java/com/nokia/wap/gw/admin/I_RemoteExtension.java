/*
 * Declares the RMI handle to one extension in the gateway's extension system. Through it the
 * extension's lifecycle is driven (start, stop, load, unload, reload), and its type, class path,
 * name, info and properties are read or edited. Handles of this type are returned by the add and
 * get methods of I_RemoteExtensionManager. Load state, mapped state and servlet type are reported
 * as int codes using the constants declared here. Several of those codes share the value 0, so a
 * code is only meaningful together with the getter that returned it.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * This interface is used in manipulating the state and other important properties
 * of the extension.
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteExtension extends Remote
{
	/**
	 * Return code of getLoadState(), getLoadState == true
	 */
	public static final int LOADED = 0;
	
	/**
	 * Return code of getLoadState(), getLoadState == false
	 */
	public static final int NOT_LOADED = 1;

	/**
	 * Return code of getMappedState(), getMappedState() == true
	 */
	public static final int MAPPED = 0;

	/**
	 * Return code of getMappedState(), getMappedState() == false
	 */
	public static final int NOT_MAPPED = 1;
	
	/**
	 * Return code of getServletType(), this is an external extension (CGI or found in CLASSPATH)
	 */
	public static final int TYPE_EXTERNAL = 0;
	
	/**
	 * Return code of getServletType(), this is an internal extension (identifier of a Java object)
	 */
	public static final int TYPE_INTERNAL = 1;
	
	/**
	 * Return code of getServletType(), this is a HTTP manager
	 */
	public static final int TYPE_HTTP_MANAGER = 2;
	

	/**
	 * Starts this extension if it is enabled, if this is not the case
	 * nothing is done.
	 */
	public void start(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Stops this extension
	 */
	public void stop(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Reloads this extension
	 */
	public void reload(String adminToken) throws RemoteException, ServerException;

	/**
	 * Loads this extension in memory
	 */
	public void load(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Unloads this extension, an extension must be loaded in memory before
	 * it can be mapped.  
	 */
	public void unload(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Returns an int, but none of the constants here are documented for it. LOADED and NOT_LOADED
	 * belong to getLoadState, and MAPPED and NOT_MAPPED to getMappedState.
	 */
	public int getState(String adminToken) throws RemoteException, ServerException;

	/**
	 * Returns the extension type
	 */
	public String getType(String adminToken) throws RemoteException, ServerException;

	/**
	 * Returns the extension classpath
	 */
	public String getClassPath(String adminToken) throws RemoteException, ServerException;

	/**
	 * Returns the extension servlet type
	 * TYPE_INTERNAL - internal extension (identifier of a Java object)
	 * TYPE_EXTERNAL - external extension (CGI, or found in CLASSPATH)
	 */
	public int getServletType(String adminToken) throws RemoteException, ServerException;

	/**
	 * Gets the name of the extension, this is the same as used when
	 * adding the extension.
	 */
	public String getName(String adminToken) throws RemoteException, ServerException;

	/**
	 * Returns LOADED (0) or NOT_LOADED (1). Note that 0 also means MAPPED from getMappedState and
	 * TYPE_EXTERNAL from getServletType.
	 */
	public int getLoadState(String adminToken) throws RemoteException, ServerException;

	/**
	 * Returns MAPPED (0) or NOT_MAPPED (1).
	 */
	public int getMappedState(String adminToken) throws RemoteException, ServerException;

	/**
	 * Returns the extension properties
	 */
	public Properties getProperties(String adminToken) throws RemoteException, ServerException;

	/**
	 * Edits a single key and returns an int code. getProperties returns the whole set as
	 * java.util.Properties.
	 */
	public int setProperty(String adminToken, String key, String value) throws RemoteException, ServerException;

	/**
	 * Removes the property under key and, like setProperty, returns an int code.
	 */
	public int removeProperty(String adminToken, String key) throws RemoteException, ServerException;

	/**
	 * Free-form text about the extension, separate from getType, getClassPath and getName.
	 */
	public String getInfo(String adminToken) throws RemoteException, ServerException;
}
