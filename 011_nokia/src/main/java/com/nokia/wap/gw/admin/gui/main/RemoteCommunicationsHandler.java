/*
 * Client-side RMI callback object for the admin GUI. It is exported on construction, registered
 * with the server manager under the session id, and then receives liveness checks and refresh
 * notifications from the server. It also hands out remote manager interfaces, fetching each from
 * the server manager on first request and caching it for later callers. Incoming refresh codes are
 * mapped to refresh methods on mainView or viewController, which must be set through setHandler
 * and setView before the server starts calling back.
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
 * Extending UnicastRemoteObject exports the object when it is constructed, which is why the
 * constructor declares RemoteException.
 */
public class RemoteCommunicationsHandler extends UnicastRemoteObject implements I_RemoteUI
{
	// remote objects
	private I_RemoteServerManager serverManager;
	private I_RemoteAccessControl accessControlManager;
	private I_RemoteAlarmManager alarmManager;
	private I_RemoteBearerManager bearerManager;
	private I_RemoteConfigManager configManager;
	private I_RemoteExtensionManager extensionManager;
	private I_RemoteLicenseManager licenceManager;
	private I_RemoteLogManager logManager;
	private I_RemoteSecurityManager securityManager;
	private I_RemoteSNMPManager snmpManager;
	private I_RemoteStatisticsManager statisticsManager;
	private I_RemoteUserManagement userManager;
	private I_RemoteCookieProxyManagement cookieProxyManager;
	private I_RemoteContentManager contentManager;
	private I_RemoteHttpManager httpManager;
	private I_RemoteRadiusProxyManager radiusManager;
	private I_RemoteAuthenticationManager authenticationManager;
	
	private AdminApplication clientMonitor;
	MainMenuHandler mainView;
   MainWindowController viewController;
   private I_ManagementSession session;
   /**
    * Read from the session once and used by register and disconnect. The manager getters use
    * guiContext.getSessionId() instead.
    */
   private String sessionId;
   private LocalizedResources guiContext;
   
   RemoteCommunicationsHandler(AdminApplication clientMonitor, LocalizedResources guiContext, I_RemoteServerManager manager, I_ManagementSession session) throws java.rmi.RemoteException
   {
      this.guiContext = guiContext;
   	this.clientMonitor = clientMonitor;
   	this.session = session;
   	serverManager = manager;
   	sessionId = session.getSessionId();
   }
   
   void setHandler(MainMenuHandler h){
      mainView = h;
   }
   
   I_ManagementSession getSession(){
      return session;
   }

   /**
    * Passes this object to the server so it can call back. A RemoteException reaches the caller,
    * so a failed registration is reported.
    */
   void register() throws RemoteException {
	   	serverManager.register(sessionId, this);
   }
   
   /**
    * Any RemoteException is ignored, so disconnecting from an unreachable server returns normally.
    */
   void disconnect(){
	   try
	   {	
	      serverManager.disconnect(sessionId, this);
	   }
	   catch (RemoteException e)
	   {
	   }
	}
   
   void setView(MainWindowController v){
      viewController = v;   
   }
   
   /**
    * The first call asks the server manager for the interface with the current GUI session id and
    * keeps it; later calls return the cached reference without a remote call. The getters below
    * follow the same pattern. A null result is fetched again on the next call, and an exception
    * passes to the caller with nothing cached.
    */
   I_RemoteAccessControl getRemoteAccessControl() throws java.rmi.RemoteException, ServerException
   {
   	if (accessControlManager == null)
   	{
   	   accessControlManager = serverManager.getRemoteAccessControl(guiContext.getSessionId());
   	}
   	
   	return accessControlManager;
   }
   
   I_RemoteAlarmManager getRemoteAlarmManager() throws java.rmi.RemoteException, ServerException
   {
   	if (alarmManager == null)
   	{
   	   alarmManager = serverManager.getRemoteAlarmManager(guiContext.getSessionId());
   	}
   	
   	return alarmManager;
   }
   
   I_RemoteConfigManager getRemoteConfigManager() throws java.rmi.RemoteException, ServerException
   {
   	if (configManager == null)
   	{
   	   configManager = serverManager.getRemoteConfigManager(guiContext.getSessionId());
   	}
   	
   	return configManager;
   }   
   
   I_RemoteBearerManager getRemoteBearerManager() throws java.rmi.RemoteException, ServerException
   {
   	if (bearerManager == null)
   	{
   	   bearerManager = serverManager.getRemoteBearerManager(guiContext.getSessionId());
   	}
   	
   	return bearerManager;
   }   
   
   I_RemoteExtensionManager getRemoteExtensionManager() throws java.rmi.RemoteException, ServerException
   {
   	if (extensionManager == null)
   	{
   	   extensionManager = serverManager.getRemoteExtensionManager(guiContext.getSessionId());
   	}
   	
   	return extensionManager;
   }   
   
   I_RemoteLicenseManager getRemoteLicenceManager() throws java.rmi.RemoteException, ServerException{
   	if (licenceManager == null)
   	   licenceManager = serverManager.getRemoteLicenseManager(guiContext.getSessionId());
   	return licenceManager;
   }
   
   I_RemoteLogManager getRemoteLogManager() throws java.rmi.RemoteException, ServerException{
      if (logManager == null)
         logManager = serverManager.getRemoteLogManager(guiContext.getSessionId());
      
      return logManager;
   }
   
   I_RemoteSecurityManager getRemoteSecurityManager() throws java.rmi.RemoteException, ServerException{
      if (securityManager == null)
         securityManager = serverManager.getRemoteSecurityManager(guiContext.getSessionId());
      return securityManager;   
   }
   
   I_RemoteSNMPManager getRemoteSNMPManager() throws java.rmi.RemoteException, ServerException{
      if (snmpManager == null)
         snmpManager = serverManager.getRemoteSNMPManager(guiContext.getSessionId());
      return snmpManager;
   }
   
   /**
    * No fetch is needed, since the server manager is supplied to the constructor.
    */
   I_RemoteServerManager getRemoteServerManager() throws java.rmi.RemoteException, ServerException{
      return serverManager;
   }
   
   I_RemoteStatisticsManager getRemoteStatisticsManager() throws java.rmi.RemoteException, ServerException{
      if (statisticsManager == null)
         statisticsManager = serverManager.getRemoteStatisticsManager(guiContext.getSessionId());
   
      return statisticsManager;
   }
   
   I_RemoteUserManagement getRemoteUserManager() throws java.rmi.RemoteException, ServerException{
   	if (userManager == null)
   	   userManager = serverManager.getRemoteUserManager(guiContext.getSessionId());
   	return userManager;
   }
   
   I_RemoteCookieProxyManagement getRemoteCookieProxyManagement() throws java.rmi.RemoteException, ServerException{
      if (cookieProxyManager == null)
         cookieProxyManager = serverManager.getRemoteCookieProxyManagement(guiContext.getSessionId());
      return cookieProxyManager;
   }
   
   I_RemoteHttpManager getRemoteHttpManager() throws java.rmi.RemoteException, ServerException{
      if (httpManager == null)
         httpManager = serverManager.getRemoteHttpManager(guiContext.getSessionId());
      return httpManager;
   }
   
   I_RemoteRadiusProxyManager getRemoteRadiusManager() throws java.rmi.RemoteException, ServerException{
      if (radiusManager == null)
         radiusManager = serverManager.getRemoteRadiusProxyManager(guiContext.getSessionId());
      return radiusManager;
   }
   
   I_RemoteContentManager getRemoteContentManager() throws java.rmi.RemoteException, ServerException{
      if (contentManager == null)
         contentManager = serverManager.getRemoteContentManager(guiContext.getSessionId());
      return contentManager;
   }
   
   I_RemoteAuthenticationManager getRemoteAuthenticationManager() throws java.rmi.RemoteException, ServerException
   {
   	if (authenticationManager == null)
   	   authenticationManager = serverManager.getRemoteAuthenticationManager(guiContext.getSessionId());
   	
   	return authenticationManager;	
   }
   
   /////////////////////
   // I_RemoteUI methods
   
   public boolean isAlive() throws java.rmi.RemoteException
   {
      // Answers the server's liveness check, and each call also sets the client monitor's
      // refreshing state to true first.
      clientMonitor.setRefreshing(true);
      return true;
   }
   
   public void refresh() throws java.rmi.RemoteException
   {
      // Runs on the thread that delivered the remote call, so the server's call does not return
      // until refreshAll has finished.
      mainView.refreshAll();
   }
   
   // type is a refresh code sent by the server
   public void refresh(final int type)  throws java.rmi.RemoteException
   {
      // Each coded refresh runs on a new thread, so the remote call returns to the server at once.
      // Exceptions thrown in that thread are never reported back to the server.
      new Thread(){
         public void run(){
            // Codes 1 and 2 do the same thing, and code 5 refreshes extension data and then
            // bearers. Code 9 and any value outside 0 to 18 are ignored. Code 8 goes to
            // viewController, which stays null until setView is called.
            switch(type)
            {
               case 0:
                  mainView.refreshGroups();
                  break;
               case 1:
                  mainView.refreshBearerList();
                  break;
               case 2:
                  mainView.refreshBearerList();
                  break;
               case 3:
                  mainView.refreshBearerData();
                  break;
               case 4:
                  mainView.refreshExtensions();
                  break;
               case 5:
                  mainView.refreshExtensionData();
                  mainView.refreshGroups();
                  break;
               case 6:
                  mainView.refreshAlarmList();
                  break;
               case 7:
                  mainView.refreshGroups();
                  break;
               case 8:
                  viewController.refreshTrialStatus();
                  break;
               case 10:
                  mainView.shutdownRemote();
                  break;
               case 11:
                  mainView.refreshExtensions();
                  break;
               case 12:
                  mainView.refreshAlarmsAll();
                  break;
               case 13:
                  mainView.refreshConfigPanelAndStatus();
                  break;
               case 14:
                  mainView.refreshConfigPanel();
                  break;
               case 15:
                  mainView.refreshHttp();
                  break;
               case 16:
                  mainView.refreshConfigPanel();
                  break;
               case 17:
                  mainView.refreshConfigPanel();
                  break;
               case 18:
                  mainView.refreshConfigPanel();
                  break;
               default:
                  break;
            }
         }
      }.start();
   }
}
