package com.nokia.wap.serverimpl.http.service;

import com.nokia.wap.gw.ext.mgmt.ExtensionManagerException;
import com.nokia.wap.serverimpl.ssl.SslConfig;

/**
 *	Management interface for the HTTP services 
 */

public interface ServiceManagement
{
	/**
	 *	Adds a new service
	 *	@param name		The name of the new service
	 *	@param sslConfig	SSL configuration for the new service
	 **/
	void addService( String name,SslConfig sslConfig ) throws HttpServiceException, ExtensionManagerException;
	
	/**
	 *	Sets the configuration of the service
	 *	@param name		The name of the service
	 *	@param serviceIf	The new settings of the service
	 **/
	void updateService( String name, ServiceConfig serviceIf ) throws HttpServiceException, ExtensionManagerException;

	/**
	 *	Removes a service
	 *	@param name		The name of the service
	 **/
	void removeService( String name ) throws HttpServiceException, ExtensionManagerException;
	/**
	 *	Removes a service
	 *	@param service	The configuration of the service
	 **/
	void removeService( ServiceConfig service ) throws HttpServiceException, ExtensionManagerException;
	/**
	 *	Returns all the HTTP services as an array of ServiceEntry-objects.
	 **/
	ServiceEntry[] getServices();
}
