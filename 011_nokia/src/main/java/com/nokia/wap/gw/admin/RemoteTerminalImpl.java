/*
 * Server-side remote object that exposes one local Terminal to administration clients. Each remote
 * query first passes the caller's session id to the parent server manager for validation, then
 * answers from the wrapped Terminal. Export happens in the UnicastRemoteObject superclass, and the
 * parent manager, global context and admin log are captured at construction and kept for the
 * object's lifetime.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.Terminal;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * RemoteTerminalImpl is the base implementation of an remote Terminal.
 * It extends UnicastRemoteObject for remote method invocations.
 */

public class RemoteTerminalImpl
  extends UnicastRemoteObject
  implements I_RemoteTerminal
{
  ////////////////////////////////////////////////////////
  // Member variables
  ////////////////////////////////////////////////////////
  /** RemoteServerManagerImpl implementation object */
  private RemoteServerManagerImpl serverManager;

  /** Admin log of the server manager (copied for direct access) */
  private SessionLogger adminLog;

  /** GatewayContext - global server context */
  private GatewayContext serverSettings;
  
  /** The local implementation for the RemoteTerminal */
  private Terminal localTerminal;

  ////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////
  /**
   * Creates the remote wrapper around a local Terminal.
   *
   * @param serverManager <code>RemoteServerManagerImpl</code> parent Administration Server
   * @param serverSettings <code>GatewayContext</code> global server context object
   * @param localTerminal <code>Terminal</code> local Terminal implementation
   */
  public RemoteTerminalImpl(RemoteServerManagerImpl serverManager, GatewayContext serverSettings, Terminal localTerminal)
    throws RemoteException, ServerException
  {
    // The implicit superclass constructor has already run, and may have thrown RemoteException,
    // before any of these fields is assigned.
    this.localTerminal = localTerminal;
    this.serverManager = serverManager;
    this.serverSettings = serverSettings;
    // The log reference is taken once from the manager; a null serverManager makes construction
    // fail here with NullPointerException.
    adminLog = serverManager.getAdminLog();
  } /* END METHOD: RemoteTerminalImpl */

  ////////////////////////////////////////////////////////
  // Implementation of com.nokia.wap.gw.admin.I_RemoteTerminal
  ////////////////////////////////////////////////////////
  /**
   * Get Id for terminal 
   */
  public String getId(String aSessionId)
    throws RemoteException, ServerException
  {
    // Validation comes before any terminal data is read, so a session id that makes
    // validateSession throw prevents the lookup.
    serverManager.validateSession(aSessionId);
    return localTerminal.getName();
  } /* END METHOD: getId */
  
  /**
   * isTrusted: Check if WAP request are trusted by this terminal
   */
  public boolean isTrusted(String aSessionId)
    throws RemoteException, ServerException
  {
    serverManager.validateSession(aSessionId);
    return localTerminal.isRestricted();
  } /* END METHOD: isTrusted */
  
  /**
   * hasAccess: Check if WAP request are allowed by this terminal
   */
  public boolean hasAccess(String aSessionId)
    throws RemoteException, ServerException
  {
    serverManager.validateSession(aSessionId);
    return localTerminal.isEnabled();
  } /* END METHOD: hasAccess */
  
  ////////////////////////////////////////////////////////
  // Local access methods
  ////////////////////////////////////////////////////////

  /**
   * Returns the local Terminal implementation
   */
  Terminal getLocalTerminal() 
    throws RemoteException, ServerException
  {
    // Package-private and without a session check; it is not among the operations the stub
    // exposes, so only code in this package can reach it.
    return localTerminal;
  } /* END METHOD: getLocalTerminal */

} /* END CLASS: RemoteTerminalImpl */
