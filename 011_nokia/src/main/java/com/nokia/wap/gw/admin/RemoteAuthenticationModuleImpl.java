/*
 * Remote view of one authentication module entry. Each getter first checks the caller's session
 * with the server manager, then returns a value from the wrapped AuthModuleEntry.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.seha.auth.AuthModuleEntry;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteAuthenticationModuleImpl extends UnicastRemoteObject implements I_RemoteAuthenticationModule
{
  private SessionLogger adminLog;
  private GatewayContext commonSettings;
  private RemoteServerManagerImpl serverManager;
  private AuthModuleEntry authModuleHandler;
  
  /**
   * The implicit UnicastRemoteObject constructor exports this object, which is why construction
   * may throw RemoteException.
   */
  public RemoteAuthenticationModuleImpl(RemoteServerManagerImpl remoteSM, GatewayContext commonSettings, AuthModuleEntry authModuleHandler) throws RemoteException, ServerException
  {
    this.serverManager = remoteSM;
    this.commonSettings = commonSettings;
    this.adminLog = remoteSM.getAdminLog();
    this.authModuleHandler = authModuleHandler;
  }
  
  public String getServletName(String sessionId) throws RemoteException, ServerException
  {
    // The session is validated before any read, so a rejected session ends the call with that
    // exception and returns nothing.
    serverManager.validateSession(sessionId);
    
    // Returns the entry's id, not its module name.
    return authModuleHandler.getId();
  }
  
  public String getDescription(String sessionId) throws RemoteException, ServerException 
  {
    serverManager.validateSession(sessionId);
    
    return authModuleHandler.getModuleName();
  }
}
