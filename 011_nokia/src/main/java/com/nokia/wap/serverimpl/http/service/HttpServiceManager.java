/*
 * Keeps the HTTP services in an in-memory list and mirrors that list into the "HTTPService"
 * configuration under one-based keys. On resolveComponents it reads the extension manager and loads the stored
 * services, handing each one to that manager. Add, update and remove change the list and then call
 * onSettingsChanged, which rewrites every service's keys and saves them. init must run before
 * resolveComponents, because resolveComponents uses the context that init stores. loadCertificates builds each service's
 * session cache from the CA names in its SSL settings.
 */
package com.nokia.wap.serverimpl.http.service;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager;
import com.nokia.wap.gw.ext.mgmt.ExtensionManagerException;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.serverimpl.ssl.CertificateInfo;
import com.nokia.wap.serverimpl.ssl.CertificateStore;
import com.nokia.wap.serverimpl.ssl.SSLSettings;
import com.nokia.wap.serverimpl.ssl.SettingsListener;
import com.nokia.wap.serverimpl.ssl.SslCaStore;
import com.nokia.wap.serverimpl.ssl.SslConfig;
import com.nokia.wap.serverimpl.ssl.VectorCertificateStore;

import java.util.Vector;

/**
 *	Server impl component, which manages the HTTP service implementations
 */

public class HttpServiceManager extends GenericServerComponent implements ServiceManagement, SettingsListener, CertificateAware
{
/**
 *	Vector of the existing services
 **/				
				private Vector services=new Vector();
/**
 *	ServiceContext of the component
 **/								
				private GatewayContext serviceContext=null;
/**				
 *	The configuration of HTTP services
 */				
				private Configuration config=null;
/**
 *	Pointer to the extension manager object
 **/				
				private ExtensionManager extensionManager;
				
/**
 *	Inits the component 
 **/
				public void init( GatewayContext serviceContext, String componentContext ) throws ServerException
				{
					super.init(serviceContext,componentContext);
					
					// Publishes this same instance under both attribute names, so other components
					// can reach both the service and the certificate management interfaces.
					setAttribute( "com.nokia.wap.serverimpl.http.service.I_HTTPServiceManagement",this );
					setAttribute( "com.nokia.wap.serverimpl.http.service.I_CertificateManagement",this );
	
					this.serviceContext=serviceContext;
				}

/**
 *	Resolves the other components this one uses 
 **/
				public void resolveComponents() throws ServerException
				{
					super.resolveComponents();

					// This is read before initConfig, because loading stored services hands each
					// new entry to the extension manager.
					extensionManager=(ExtensionManager)getAttribute("com.nokia.wap.gw.ext.mgmt.I_ExtensionManagement");

					initConfig();
				}

/**
 *	Configures the component 
 **/
				public void configure() throws ServerException
				{
					super.configure();
				}

/**
 *	Adds a new service 
 **/
				public synchronized void addService( String name, SslConfig sslConfig ) throws HttpServiceException, ExtensionManagerException
				{
					ServiceEntry entry=null;
					// Added services always get port 0.
					entry=new ServiceEntry(name,0,sslConfig,this);
					// The extension manager handles the entry first; if it throws, the entry is
					// never listed or saved.
					extensionManager.handleRequest(entry);

					services.addElement(entry);
					onSettingsChanged();
				}

/**
 *	Removes an existing service 
 **/
				public synchronized void removeService( ServiceConfig listener ) throws HttpServiceException, ExtensionManagerException
				{
					// Only the name is used, so any ServiceConfig with a matching name removes the
					// stored entry.
					removeService(listener.getName());
				}

/**
 *	Removes an existing service 
 **/
				public synchronized void removeService( String name ) throws HttpServiceException, ExtensionManagerException
				{
					for (int i=0;i<services.size();i++) {
						if (((ServiceEntry)services.elementAt(i)).getName().equals(name)) {
							extensionManager.flushServlet(name);
							services.removeElementAt(i);
							// After removal the list is one shorter, so the keys at the old last
							// index are stale. For example, with three services, removing any one
							// leaves size 2 and clears index 3, while onSettingsChanged rewrites
							// indices 1 and 2.
							clearServiceKeys(services.size()+1);
							onSettingsChanged();
							return;
						}
					}
					// No service has that name: error code 7102.
					throw new HttpServiceException(7102);
				}

/**
 *	Updates a service 
 **/
				public synchronized void updateService( String name, ServiceConfig settings ) throws HttpServiceException, ExtensionManagerException
				{
					for (int i=0;i<services.size();i++) {
						ServiceEntry entry=(ServiceEntry)services.elementAt(i);
						if (entry.getName().equals(name)) {
							// The settings must be a ServiceEntry. Its label, not its name, holds
							// the requested name, and that label must be set because it is
							// compared with equals.
							ServiceEntry newSettings=(ServiceEntry)settings;
							String newName=newSettings.getLabel();
							if (!newName.equals(name)) {
								// The extension manager is told about the rename under the old
								// name before the entry itself is renamed.
								extensionManager.setProperty(name,newName);
								entry.setName(newName);
							}
							// setSslConfig ignores null and otherwise saves on its own; the call
							// below still persists a rename when no new SSL configuration is
							// given.
							entry.setSslConfig(settings.getSslConfig());
							onSettingsChanged();
							return;
						}
					}
					throw new HttpServiceException(7102);
				}
				
/**
 *	Returns an array of the configured services 
 **/
				public synchronized ServiceEntry[] getServices()
				{
					// The array is a copy, but the entries are shared, so setSslConfig on a
					// returned entry changes and saves the live service.
					ServiceEntry[] result=new ServiceEntry[services.size()];
					services.copyInto(result);
					return result;
				}

/**
 *	Called by HTTP services when service settings change 
 **/
				public void onSettingsChanged()
				{
					// The total is written first, then each service's keys by position; keys above
					// the new total are not removed here.
					config.setIntProperty("HTTPService.total",services.size());
					for (int i=0;i<services.size();i++) {
						// Keys are one-based, so the entry at list index 1 is written under
						// "HTTPService.2.".
						int j=i+1;
						ServiceEntry entry=(ServiceEntry)services.elementAt(i);
						String name=entry.getName();
						SslConfig cfg=entry.getSslConfig();
						// Written as follows: isEnabled goes to ssl.enabled, isVerifyPeer goes to
						// ssl.authentication as "server" or "no", and isClientAuthRequired goes to
						// ssl.v2.
						String sslEnabled=cfg.isEnabled()?"true":"false";
						String sslAuth=cfg.isVerifyPeer()?"server":"no";
						String sslV2=cfg.isClientAuthRequired()?"true":"false";
						CertificateStore cache=cfg.getSessionCache();
						int certNum=0;
						Vector certificates=null;
						// Without a session cache, the certificate total is written as 0 and no
						// names are written.
						if (cache!=null) {
							certificates=cache.getCertificates();
							certNum=certificates.size();
						}	
						config.putProperty("HTTPService."+j+".name",name);
						config.putProperty("HTTPService."+j+".ssl.enabled",sslEnabled);
						config.putProperty("HTTPService."+j+".ssl.v2",sslV2);
						config.putProperty("HTTPService."+j+".ssl.authentication",sslAuth);
						config.setIntProperty("HTTPService."+j+".ssl.caCerts.total",certNum);
						for (int k=0;k<certNum;k++) {
							CertificateInfo info=(CertificateInfo)certificates.elementAt(k);
							config.putProperty("HTTPService."+j+".ssl.caCert."+k+""+1+".name",info.getDisplayName());
						}
					}
					try {
						// A failed save is swallowed, so the stored configuration can lag behind
						// the list until the next successful save.
						config.save();
					} catch (ConfigException e) {}
				}	

/**
 *	Loads the certificates to the services from the specified list 
 **/
				public void loadCertificates( SslCaStore certificateSource )
				{
					for (int i=0;i<services.size();i++) {
						// Every service's SSL configuration must be an SSLSettings here, as the
						// ones built by createService are.
						SSLSettings sslConfig=(SSLSettings)((ServiceEntry)services.elementAt(i)).getSslConfig();
						Vector certs=sslConfig.getCaCertificates();
						// Services without CA names keep their current session cache.
						if (certs==null || certs.size()==0) continue;
						CertificateStore store=new VectorCertificateStore();
						for (int j=0;j<certs.size();j++) {
							String caName=(String)certs.elementAt(j);
							try {
								// A name whose lookup throws is skipped, so the store may hold
								// fewer certificates than there are listed names.
								store.addCertificate(certificateSource.getCertificate(caName));
							} catch (Exception e) {}
						}
						// A fresh store replaces the previous cache; certificates from earlier
						// loads are not kept.
						sslConfig.setSessionCache(store);
					}
				}
				
// private methods

				private void clearServiceKeys(int idx)
				{
					// Deletes the stored keys of the one-based service position idx, including the
					// CA name keys 1 to 5.
					config.remove("HTTPService."+idx+".name");
					config.remove("HTTPService."+idx+".ssl.enabled");
					config.remove("HTTPService."+idx+".ssl.v2");
					config.remove("HTTPService."+idx+".ssl.authentication");
					config.remove("HTTPService."+idx+".ssl.caCerts.total");
					config.remove("HTTPService."+idx+".ssl.caCerts.total");
					config.remove("HTTPService."+idx+".ssl.caCerts.total");
					config.remove("HTTPService."+idx+".ssl.caCert.1.name");
					config.remove("HTTPService."+idx+".ssl.caCert.2.name");
					config.remove("HTTPService."+idx+".ssl.caCert.3.name");
					config.remove("HTTPService."+idx+".ssl.caCert.4.name");
					config.remove("HTTPService."+idx+".ssl.caCert.5.name");
				}
				
				/**
				 * Finds or creates the HTTPService configuration, then loads services from it, or
				 * writes a single default service when the total is missing or unreadable.
				 */
				private void initConfig() throws HttpServiceException
				{
					// Try to find the configuration object
					
					config=serviceContext.getConfigManager().load("HTTPService");
					
					// If not, create it!
					
					if (config==null) {
						config=new Configuration("HTTPService");
						try {
							// If registering the new configuration fails, initialization stops
							// without loading services or writing defaults.
							serviceContext.getConfigManager().store(config);
						} catch (ConfigException e) {return;}
					}
					
					// Load the configuration; if it is missing or invalid, create the default one
									
					try {
						int num=config.getIntProperty("HTTPService.total");
						loadServices(num);
					} catch (ConfigException | NumberFormatException e) {
						// The default is one SSL-disabled service named "HTTP Client"; it is only
						// written to the configuration, not added to the list.
						config.setIntProperty("HTTPService.total",1);
						config.putProperty("HTTPService.1.name","HTTP Client");
						config.putProperty("HTTPService.1.ssl.enabled","false");
						config.putProperty("HTTPService.1.ssl.v2","false");
						config.putProperty("HTTPService.1.ssl.authentication","no");
						config.setIntProperty("HTTPService.1.ssl.caCerts.total",0);
						
						// Drops any leftover keys of a second service so the stored data matches
						// the total of 1.
						clearServiceKeys(2);
					
						try {
							config.save();
						} catch (ConfigException ce) {}
					}
				}
				
				/**
				 * Reads num services from one-based keys and fills in defaults for missing
				 * optional values; a num of 0 or less loads nothing.
				 */
				private void loadServices(int num)
				{
					String name="";
					int flag=0;
					String sslEnabled="";
					String sslAuth="";
					String sslV2="";
					int certNum=0;
					Vector certs=null;
			
					for (int i=0;i<num;i++) {
						
						try {
							name=config.getRequiredProperty("HTTPService."+(i+1)+".name");
						} catch (ConfigException ce) {
							// A service without a name is skipped, and later services still load.
							continue;
						}
	
						try {
							// The optional flag defaults to 0 and becomes the entry's port.
							flag=config.getIntProperty("HTTPService."+(i+1)+".flag");
						} catch (ConfigException ce) {
							flag=0;
						}
	
						try {
							sslEnabled=config.getRequiredProperty("HTTPService."+(i+1)+".ssl.enabled");
						} catch (ConfigException ce) {
							sslEnabled="false";
						}
	
						try {
							sslV2=config.getRequiredProperty("HTTPService."+(i+1)+".ssl.v2");
						} catch (ConfigException ce) {
							sslV2="false";
						}
	
						try {
							sslAuth=config.getRequiredProperty("HTTPService."+(i+1)+".ssl.authentication");
						} catch (ConfigException ce) {
							sslAuth="no";
						}
	
						try {
							do {
								certNum=config.getIntProperty("HTTPService."+(i+1)+".ssl.caCerts.total");
								// The CA count is clamped to 0..100; for example, a stored 250
								// reads only 100 names.
								if (certNum<0) certNum=0;
								if (certNum>100) certNum=100;
								certs=new Vector(certNum);
								for (int c=0;c<certNum;c++) 
									certs.add(config.getRequiredProperty("HTTPService."+(i+1)+".ssl.caCert."+c+""+1+".name"));
							} while (false);
						} catch (ConfigException ce) {
							certNum=0;
							certs=null;
						}
		
						try {
							// Empty names are not created, and a ServerException from one service
							// is dropped so the remaining services still load.
							if (name.length()>0) {
								createService(name,flag,sslEnabled,sslV2,sslAuth,certs);
							}
						} catch (ServerException e) {}
						
					}
				}
				
				private void createService(String name, int port, String sslEnabled, String sslV2, String sslAuth, Vector certs) throws ExtensionManagerException
				{
					SSLSettings config=new SSLSettings();
					
					// Comparisons are case-insensitive. ssl.enabled sets whether SSL is enabled, and
					// ssl.v2 sets whether client authentication is needed.
					if (sslEnabled.equalsIgnoreCase("true")) config.setEnabled(true);
					else config.setEnabled(false);

					if (sslV2.equalsIgnoreCase("true")) config.setNeedClientAuth(true);
					else config.setNeedClientAuth(false);

					// Peer verification is on when authentication is "server".
					if (sslAuth.equalsIgnoreCase("server")) 
						config.setVerifyPeer(true);
                    else config.setVerifyPeer(false);

					if (certs!=null) config.setCaCertificates(certs);
					
					ServiceEntry entry=new ServiceEntry(name,port,config,this);
					// As in addService, the entry joins the list only after the extension manager
					// accepts it; nothing is saved here.
					extensionManager.handleRequest(entry);
					services.addElement(entry);						
				}
}
