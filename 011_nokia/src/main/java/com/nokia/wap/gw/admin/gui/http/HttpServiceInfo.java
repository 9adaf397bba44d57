/*
 * Holds a snapshot of one remote HTTP service's settings: its name, SSL and SSLv2 flags,
 * server-authentication flag and enabled CA certificates. Instances built from a remote service
 * read every field through load and can reread them with refresh. Instances built from plain
 * values are marked placeholder, keep those values, and refresh does nothing for them.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.I_RemoteHttpService;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public class HttpServiceInfo 
{

  private I_RemoteHttpService service;

  private String name = null;
  private boolean sslEnabled = false;
  private boolean sslV2Enabled = false;
  private boolean serverAuthRequired = false;
  private CaCertificateInfo[] certificates = null; 
  /**
   * True only for the value constructor, which stores no service reference, so refresh must skip
   * load for these instances.
   */
  boolean placeholder = false;
  
  /**
   * Create Http Service Information without the server
   * reference. The information will be set but it won't be
   * able to be updated.
   */
  HttpServiceInfo(String name,
                  boolean sslEnabled,
                  boolean serverAuthRequired) {
    // sslV2Enabled and certificates keep their defaults here, false and null.
    this.name = name;
    this.sslEnabled = sslEnabled;
    this.serverAuthRequired = serverAuthRequired;
    this.placeholder = true;          
  }

  
  /**
   * Every remote call in load can throw, so a failed call leaves the caller with no instance.
   */
  HttpServiceInfo(I_RemoteHttpService service, String serverName)
    throws RemoteException, ServerException  {
    load(this, service, serverName);
  }


  static HttpServiceInfo[] createAll(I_RemoteHttpService[] services,
                                     String serverName) 
    throws RemoteException, ServerException {
    // Null input gives null rather than an empty array, and any failing service aborts the whole
    // batch.
    if (services == null) {
      return null;
    }
    HttpServiceInfo[] result = new HttpServiceInfo[services.length];
    for (int i = 0; i < services.length; ++i) {
      result[i] = new HttpServiceInfo(services[i], serverName);
    }
    return result;
  }


  I_RemoteHttpService getService() {
    return service;
  }

  void refresh(String serverName) 
      throws RemoteException, ServerException  {
    if (placeholder) {
      return;
    }
    load(this, service, serverName);
  }
  
  /**
   * Static and given the target explicitly, so the constructor and refresh share one path. Fields
   * are assigned in order, so an exception partway through a refresh leaves the earlier fields
   * updated and the later ones at their previous values.
   */
  private static void load(final HttpServiceInfo info, 
                           final I_RemoteHttpService service,
                           final String serverName)
  throws RemoteException, ServerException  {
    info.service = service;
    info.name = service.getName(serverName);
    info.sslEnabled = service.isSSLEnabled(serverName);
    info.sslV2Enabled = service.isSSLV2Enabled(serverName);
    info.serverAuthRequired = service.isServerAuthenticationRequired(serverName);
    info.certificates = CaCertificateInfo.fromCertificates(service.getEnabledCertificates(serverName), serverName);
  }

  public String getName() {
    return name;
  }


  public boolean isSslEnabled() {
    return sslEnabled;
  }


  public boolean isSslV2Enabled() {
    return sslV2Enabled;
  }

  
  public boolean isServerAuthRequired() {
    return serverAuthRequired;
  }


  public CaCertificateInfo[] getCertificates() {
    return certificates;
  }

}
