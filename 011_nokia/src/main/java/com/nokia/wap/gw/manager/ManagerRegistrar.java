/*
 * Supplies the gateway's component list. SSMain.startGateway passes a ManagerRegistrar to the
 * ServerManager2 constructor, and registerComponents hands each component to the given
 * ComponentLifecycle under a fixed name with an empty third argument. Twelve components are
 * created fresh on every call, from the protocol handler through the HTTP, push and terminal-id
 * managers to the administration service.
 */
package com.nokia.wap.gw.manager;

import com.nokia.wap.gw.admin.AdministrationService;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.proha.ProtocolHandler;
import com.nokia.wap.gw.push.PushManagerImpl;
import com.nokia.wap.gw.seha.auth.AuthServiceExtension;
import com.nokia.wap.gw.seha.SehaManager;
import com.nokia.wap.gw.seha.session.SessionServiceImpl;
import com.nokia.wap.gw.seha.terminal.TerminalIdManager;
import com.nokia.wap.serverimpl.http.HttpClientManager;

/**
 * Registration follows the written order, protocol handler first and administration service last.
 * Any exception from a constructor or from register propagates at once and leaves the later
 * components unregistered, so moving a component changes what is already registered when an
 * earlier one fails.
 */
public class ManagerRegistrar implements ComponentRegistrar
{
  /**
   * Registers the gateway components with the given ComponentLifecycle.
   */
  public void registerComponents(ComponentLifecycle componentLifecycle) throws ServerException, Exception
  {
    //register the ProtocolHandler
    componentLifecycle.register(new ProtocolHandler(),
                                "ProtocolHandler", "");
    //register the Service handler
    componentLifecycle.register(new SehaManager(),
                                "ServiceHandler", "");
   //register the SSSessionManager
   componentLifecycle.register(new SessionServiceImpl(),
                               "SSSessionManager", "");

   //register the AuthenticationManager
   componentLifecycle.register(new AuthServiceExtension(),
                               "AuthenticationManager", "");

   //register the BearerManager
   componentLifecycle.register(new com.nokia.wap.gw.bearermgmt.BearerManager3(),
                               "BearerManager", "");
   //register the ExtensionManager
   componentLifecycle.register(new com.nokia.wap.gw.ext.mgmt.ExtensionManager2(),
                               "ExtensionManager", "");
   //register the SecurityManager
   componentLifecycle.register(new com.nokia.wap.gw.security.SecurityManagementImpl(),
                               "SecurityManager", "");
   //register the NullUserManager
   componentLifecycle.register(new com.nokia.wap.gw.usermgmt.NullUserManager(),
                               "NullUserManager", "");
   //register HTTP
   componentLifecycle.register(new HttpClientManager(),
				"HTTPManager", "");

   //register push
   componentLifecycle.register(new PushManagerImpl(),
				"PushManager", "");

   //register terminal id
   componentLifecycle.register(new TerminalIdManager(),
                               "TerminalIdManager", "");
   //register the Administration manager
   componentLifecycle.register(new AdministrationService(),
                               "AdministrationManager", "");
  }
}
