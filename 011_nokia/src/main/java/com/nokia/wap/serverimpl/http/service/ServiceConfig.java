package com.nokia.wap.serverimpl.http.service;

import com.nokia.wap.serverimpl.ssl.SslConfig;

/**
 *	Interface for the service parameters 
 */

public interface ServiceConfig
{
	/**
	 *	Returns the name of the service
	 **/
	String getName();
	/**
	 *	Sets the label of the service
	 **/
	void setLabel( String label );
	/**
	 *	Returns the port of the service
	 **/
	int getPort();
	/**
	 *	Returns the SSL configuration of the service
	 **/
	SslConfig getSslConfig();
	/**
	 *	Sets the SSL configuration of the service
	 **/
	void setSslConfig( SslConfig sslConfig );
}
