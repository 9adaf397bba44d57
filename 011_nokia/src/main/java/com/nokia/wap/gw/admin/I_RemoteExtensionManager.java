/*
 * Declares the RMI contract for managing the set of extensions and the URL mappings that route
 * requests to them. Extensions are added as servlets or external executables and get back an
 * I_RemoteExtension handle. Existing extensions are removed, loaded, unloaded, reloaded, started
 * and stopped by name. Mappings are I_RemoteExtensionMapping handles that bind a URL to one
 * extension or a chain of extensions. Because mappings can be moved up and down, their list has a
 * meaningful order.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface <code>I_RemoteExtensionManager</code> is used in the extension management
 * and contains methods for <b>adding</b>, <b>removing</b>, <b>loading</b> and <b>unloading</b> extensions.
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteExtensionManager extends Remote
{
    /**
     * Add a new services (internal).
     * Convenience method for adding new internal services
     * @param adminToken
     * @param name
     * @param className
     * @param mappingPattern
     * @param type
     * @throws ServerException
     * @throws RemoteException
     * @return The remote extension interface
     */
	public I_RemoteExtension addServlet(String adminToken, String name, String className, String mappingPattern, String type) 
            throws ServerException,RemoteException;

	/**
	 * Adds a new external extension
	 */
	public I_RemoteExtension addExtension(String adminToken, String executableFile, String parameter) 
			throws ServerException, RemoteException;

    /**
     * Add a new external extension.
     */
    public I_RemoteExtension addExtension(String adminToken, String executableFile, String parameter, String addType) 
			throws ServerException, RemoteException;

	/**
	 * Returns names as strings. The name-keyed operations below take a String name, whereas the
	 * mapping operations take an I_RemoteExtensionMapping handle.
	 */
	public String[] getExtensionSWNames(String adminToken) throws ServerException, RemoteException;
	
	/**
	 * Removes by name rather than by I_RemoteExtension handle.
	 */
	public void removeExtension(String adminToken, String name) throws ServerException, RemoteException;

    /**
     * Array overload: the extensions array sets up a chain for the given URL, unlike the
     * single-extension overload further down.
     */
    public I_RemoteExtensionMapping addExtensionMapping(String adminToken, String[] extensions, String url)
            throws ServerException,RemoteException;

	/**
	 * Reload by name. I_RemoteExtension.reload does the same on a handle.
	 */
	public void reloadExtension(String adminToken, String name) throws ServerException, RemoteException;
	
	/**
	 * Unload by name, the manager-level counterpart of I_RemoteExtension.unload.
	 */
	public void unloadExtension(String adminToken, String name) throws ServerException, RemoteException;
	
	/**
	 * Load by name, the manager-level counterpart of I_RemoteExtension.load.
	 */
	public void loadExtension(String adminToken, String name) throws ServerException, RemoteException;

	/**
	 * Returns extension handles. getServices below returns the same handle type.
	 */
	public I_RemoteExtension[] getExtensions(String adminToken) throws ServerException, RemoteException;

	/**
	 * Same return type as getExtensions. addServlet's documentation describes what it adds as
	 * internal services.
	 */
	public I_RemoteExtension[] getServices(String adminToken) throws ServerException, RemoteException;

	/**
	 * Start by name. The handle-level start documents that a disabled extension is not started.
	 */
	public void startExtension(String adminToken, String name) throws ServerException, RemoteException;
	
	/**
	 * Stop by name, counterpart of startExtension.
	 */
	public void stopExtension(String adminToken, String name) throws ServerException, RemoteException;

    /**
     * Returns all mapping handles. moveMappingUp and moveMappingDown change their relative order.
     */
    public I_RemoteExtensionMapping[] getExtensionMappings(String adminToken) throws ServerException,RemoteException;

    /**
     * Single-extension overload of addExtensionMapping.
     */
    public I_RemoteExtensionMapping addExtensionMapping(String adminToken, String extension, String url)
            throws ServerException,RemoteException;

    /**
     * Moves the given mapping one place earlier. The mapping is identified by its handle, not by
     * URL or id.
     */
    public void moveMappingUp(String adminToken, I_RemoteExtensionMapping mapping)
            throws ServerException,RemoteException;

    /**
     * Moves the given mapping one place later, mirroring moveMappingUp.
     */
    public void moveMappingDown(String adminToken, I_RemoteExtensionMapping mapping)
            throws ServerException, RemoteException;

    /**
     * First of three edit overloads: this one takes another mapping handle as the replacement
     * values.
     */
    public void editExtensionMapping(String adminToken, I_RemoteExtensionMapping mapping, I_RemoteExtensionMapping newMapping)
            throws ServerException, RemoteException;

    /**
     * Edits a mapping to point a URL at a single extension. The argument order is extension then
     * url.
     */
    public void editExtensionMapping(String adminToken, I_RemoteExtensionMapping mapping, String extension, String url)
			throws ServerException, RemoteException;

	/**
	 * Chain form of the edit. It differs from the previous overload in taking url first and a
	 * String[] of extensions last.
	 */
	public void editExtensionMapping(String adminToken, I_RemoteExtensionMapping mapping, String url, String[] chainExtensionArray)
			throws ServerException, RemoteException;

    /**
     * Removes the mapping identified by the handle.
     */
    public void removeExtensionMapping(String adminToken, I_RemoteExtensionMapping mapping)
	    throws ServerException, RemoteException;
}
