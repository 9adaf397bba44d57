/*
 * Holds one HTTP service's name, label, port and SSL configuration, together with the
 * HttpServiceManager that owns it. During updates the label carries the requested new name, and
 * every accepted SSL change is reported back to the manager so it can rewrite the stored
 * configuration.
 */
package com.nokia.wap.serverimpl.http.service;

import com.nokia.wap.serverimpl.ssl.SslConfig;

/**
 *	Represents the parameters of a single service 
 */

public class ServiceEntry implements ServiceConfig
{
/**
 *	Name of the service
 **/				
				private String name=null;
/**
 *	Label of the service
 **/				
				private String label=null;
/**
 *	Port of the service
 **/				
				private int port;				
/**
 *	SSL configuration
 **/							
				private SslConfig sslConfig=null;
/**
 *	The manager owning the service
 **/							
				private HttpServiceManager manager;

/**
 *	Builds the ServiceEntry-object
 **/	
				public ServiceEntry( String name,int port,SslConfig sslConfig,HttpServiceManager manager )
				{
					this.name=name;
					this.port=port;
					this.sslConfig=sslConfig;
					this.manager=manager;
					// The owning manager is passed to the SSL configuration here, so a null
					// sslConfig fails at this call and every entry is built with one.
					sslConfig.setListener(manager);
				}
/**
 *	Returns the name of the service
 **/										
				public String getName() { return name; }	
/**
 *	Sets the label of the service
 **/										
				public void setLabel( String label ) { this.label=label; }
/**
 *	Returns the label of the service
 **/										
				protected String getLabel() { return label; }
/**
 *	Returns the SSL configuration of the service
 **/										
				public SslConfig getSslConfig() { return sslConfig; }
/**
 *	Sets the SSL configuration of the service
 **/										
				public void setSslConfig( SslConfig sslConfig ) 
				{ 
					// Null is ignored, keeping the current configuration and skipping the save
					// below.
					if (sslConfig==null) return;
					this.sslConfig=sslConfig; 
					sslConfig.setListener(manager);
					// Makes the manager rewrite and save every service's keys, so the change
					// persists.
					manager.onSettingsChanged();
				}
/**
 *	Returns the port of the service
 **/										
				public int getPort() { return port; }
/**
 *	Sets the name of the service
 **/										
				public void setName( String name ) { this.name=name; }
}
