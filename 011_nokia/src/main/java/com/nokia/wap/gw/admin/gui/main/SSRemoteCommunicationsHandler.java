/*
 * Client-side RMI callback object for one management session, exported on construction and
 * registered with the server manager under the session's id so the server can call isAlive and
 * refresh on it. It also hands out the per-area remote manager proxies. Each proxy is fetched from
 * the server manager on first use with the client id and cached in a field for later calls.
 * Refresh calls from the server are forwarded to the MainEventHandler given to setHandler and, for
 * config reloads, to the MenuController given to setView. Both should be set before register is
 * called, or an early callback meets a null field.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteAlarmManager;
import com.nokia.wap.gw.admin.I_RemoteAuthenticationManager;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteContentManager;
import com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteLicenseManager;
import com.nokia.wap.gw.admin.I_RemoteLogManager;
import com.nokia.wap.gw.admin.I_RemoteRadiusProxyManager;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteStatisticsManager;
import com.nokia.wap.gw.admin.I_RemoteUI;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class implements remote communication points between main and session instances.
 * This class extends UnicastRemoteObject, thereby allowing RMI objects to be discreetly bound 
 * and passed.
 */
public class SSRemoteCommunicationsHandler extends UnicastRemoteObject implements I_RemoteUI {

  /**
   * Filled lazily by the getters below and kept for the life of this handler; serverManager alone
   * comes from the constructor and is never replaced.
   */
  private I_RemoteServerManager serverManager;
  private I_RemoteAccessControl accessControl;
  private I_RemoteAlarmManager alarmManager;
  private I_RemoteBearerManager bearerManager;
  private I_RemoteConfigManager configManager;
  private I_RemoteExtensionManager extensionManager;
  private I_RemoteLicenseManager licenseManager;
  private I_RemoteLogManager logManager;
  private I_RemoteSecurityManager securityManager;
  private I_RemoteSNMPManager  snmpManager;
  private I_RemoteStatisticsManager statisticsManager;
  private I_RemoteUserManagement userManager;
  private I_RemoteCookieProxyManagement cookieProxyManager;
  private I_RemoteContentManager contentManager;
  private I_RemoteHttpManager httpManager;
  private I_RemoteRadiusProxyManager radiusProxyManager;
  private I_RemoteAuthenticationManager authenticationManager;

  /**
   * serverContext only receives the live-updates flag from isAlive; controller and view do the
   * refresh work and are package-visible, assigned after construction.
   */
  private MainController serverContext;
  MainEventHandler controller;
  MenuController view;
  private I_ManagementSession session;
  private LocalizedResources resources;
  /**
   * Copied once from the session in the constructor; register and disconnect both identify this
   * handler to the server by it.
   */
  private String sessionId;

  /**
   * As a UnicastRemoteObject subclass the object is exported for RMI during construction, hence
   * the RemoteException; session must not be null because its id is read here.
   */
  SSRemoteCommunicationsHandler(MainController serverContext, LocalizedResources resources, I_RemoteServerManager serverManager,
	  I_ManagementSession session)
	  throws RemoteException
  {
	this.resources = resources;
	this.serverContext = serverContext;
	this.session = session;
	this.serverManager = serverManager;
    sessionId = session.getSessionId();
  }

  void setHandler(MainEventHandler controller) {
	this.controller = controller;
  }

  I_ManagementSession getSession() {
	return session;
  }
  
  void register() throws RemoteException {
    // Passes this object as the session's callback; a RemoteException reaches the caller, so it
    // learns that registration did not reach the server.
    serverManager.register(sessionId,this);
  }

  void disconnect() {
    // Counterpart of register with the same session id and object; a RemoteException here is
    // caught and dropped.
    try { serverManager.disconnect(sessionId,this); } catch (RemoteException e) {}
  }  

  /* ************************************************** */
  /* ---------------- Remote dispatchers -------------- */
  /* ************************************************** */

  void setView(MenuController mw) {
	this.view = mw;
  }

  I_RemoteAccessControl getRemoteAccessControl() throws RemoteException,ServerException {
	// All getters of this kind follow one pattern: the first call asks the server manager using
	// resources.getClientId() and stores the proxy, and later calls return it with no remote call.
	// If the fetch throws, the field stays null and the next call tries again.
	if (accessControl == null) accessControl = serverManager.getRemoteAccessControl(resources.getClientId());
	return accessControl;
  }

  I_RemoteAlarmManager getRemoteAlarmManager() throws RemoteException,ServerException {
	if (alarmManager == null) alarmManager = serverManager.getRemoteAlarmManager(resources.getClientId());
	return alarmManager;
  }

  I_RemoteConfigManager getRemoteConfigManager() throws RemoteException,ServerException {
	if (configManager == null) configManager = serverManager.getRemoteConfigManager(resources.getClientId());
	return configManager;
  }

  I_RemoteBearerManager getRemoteBearerManager() throws RemoteException,ServerException {
	if (bearerManager == null) bearerManager = serverManager.getRemoteBearerManager(resources.getClientId());
	return bearerManager;
  }

  I_RemoteExtensionManager getRemoteExtensionManager() throws RemoteException,ServerException {
	if (extensionManager == null) extensionManager = serverManager.getRemoteExtensionManager(resources.getClientId());
	return extensionManager;
  }

  I_RemoteLicenseManager getRemoteLicenceManager() throws RemoteException,ServerException {
	if (licenseManager == null) licenseManager = serverManager.getRemoteLicenseManager(resources.getClientId());
	return licenseManager;
  }

  I_RemoteLogManager getRemoteLogManager() throws RemoteException,ServerException {
	if (logManager == null) logManager = serverManager.getRemoteLogManager(resources.getClientId());
	return logManager;
  }

  I_RemoteSecurityManager getRemoteSecurityManager() throws RemoteException,ServerException {
	if (securityManager == null) securityManager = serverManager.getRemoteSecurityManager(resources.getClientId());
	return securityManager;
  }

  I_RemoteSNMPManager getRemoteSNMPManager() throws RemoteException,ServerException {
	if (snmpManager == null) snmpManager = serverManager.getRemoteSNMPManager(resources.getClientId());
	return snmpManager;
  }

  I_RemoteServerManager getRemoteServerManager() throws RemoteException,ServerException {
	  // Unlike the other getters this never contacts the server; it returns the manager passed to
	  // the constructor.
	  return serverManager;
  }
  
  I_RemoteStatisticsManager getRemoteStatisticsManager() throws RemoteException,ServerException {
	if (statisticsManager == null) statisticsManager = serverManager.getRemoteStatisticsManager(resources.getClientId());
	return statisticsManager;
  }

  I_RemoteUserManagement getRemoteUserManager() throws RemoteException,ServerException {
	if (userManager == null) userManager = serverManager.getRemoteUserManager(resources.getClientId());
	return userManager;
  }

  I_RemoteCookieProxyManagement getRemoteCookieProxyManagement() throws RemoteException,ServerException {
	if (cookieProxyManager == null) cookieProxyManager = serverManager.getRemoteCookieProxyManagement(resources.getClientId());
	return cookieProxyManager;
  }

  I_RemoteHttpManager getRemoteHttpManager() throws RemoteException,ServerException {
	if (httpManager == null) httpManager = serverManager.getRemoteHttpManager(resources.getClientId());
	return httpManager;
  }

  I_RemoteRadiusProxyManager getRemoteRadiusManager() throws RemoteException,ServerException {
	if (radiusProxyManager == null) radiusProxyManager = serverManager.getRemoteRadiusProxyManager(resources.getClientId());
	return radiusProxyManager; 
  }

  I_RemoteContentManager getRemoteContentManager() throws RemoteException,ServerException {
	if (contentManager == null) contentManager = serverManager.getRemoteContentManager(resources.getClientId());
	return contentManager;
  }
  
  I_RemoteAuthenticationManager getRemoteAuthenticationManager() throws RemoteException,ServerException {
	if (authenticationManager == null) authenticationManager = serverManager.getRemoteAuthenticationManager(resources.getClientId());
	return authenticationManager;
  }


  /* ************************************************** */
  /* ---------------- Interface methods --------------- */
  /* ************************************************** */

  /** implementation of I_RemoteUI */
  public boolean isAlive() throws RemoteException {
	// Each liveness poll from the server switches the main controller to live updates before
	// answering; the answer is always true.
	serverContext.setLiveUpdates(true);  
    return true;
  }

  /** implementation of I_RemoteUI */
  public void refresh() throws RemoteException {
	// Runs on the thread that delivers the RMI call, unlike refresh(int), so the server's call
	// returns only after refreshAll finishes.
	controller.refreshAll();
  }

  /** implementation of I_RemoteUI */
  public void refresh(final int type) throws RemoteException {
	// the refresh type sent by the server selects what is reloaded
	new Thread() {
      // The reload runs on a new thread so the server's remote call returns at once instead of
      // waiting for it; type is final so this anonymous thread can read it.
      public void run() {
        // Types 1 and 2 both reload the bearer list, 4 and 11 both call refreshAlarms, 5 reloads
        // extension data and then groups, 8 goes to the view, and 10 calls shutdownRemote. A value
        // with no case, such as 9, 19 or a negative number, starts a thread that does nothing.
        switch(type) {
          case 0: 			controller.refreshGroups();
                                               			break;
			                              
          case 1:      			controller.refreshBearerList();
                                               			break;
          case 2:		 	controller.refreshBearerList();  
                                               			break;
          case 3:      			controller.refreshBearerData();
                                               			break;
          case 4:      			controller.refreshAlarmList();
                                               			break;                                    
          case 5:    		controller.refreshExtensionData();
        	                                       		controller.refreshGroups();
			                                       		break;
          case 6:      		controller.refreshAlarmList();
                                               			break;                                    
          case 7:      		controller.refreshGroups();
                                               			break;                                    
          // view must have been set with setView first; otherwise this throws NullPointerException
          // in the worker thread, and the server's call, already returned, never sees it.
          case 8:		view.reloadConfig(); break;
		  
          case 10:
             controller.shutdownRemote();
             break;
          
          case 11:
        	controller.refreshAlarmList();
        	break;
          case 12:
        	controller.refreshAlarmsAll();
        	break;
          case 13:
             controller.refreshServer();
             break;
          case 14:
             controller.refreshStatus();
             break;

          case 15:
             controller.refreshStatus();
             break;

          case 16:
             controller.refreshUsers();
             break;

          case 17:
             controller.refreshExtensions();
             break;

          case 18:
             controller.refreshStatus();
             break;

        }
      }
    }.start();
  }
  
}
