/*
 * Registers the fixed set of gateway components with the ComponentLifecycle that
 * ServerManager.loadComponents passes in. Each component is a new instance, paired with a name
 * string and an empty third argument. Any exception from a constructor or a register call
 * propagates; ServerManager wraps it as ManagerException 1003 and aborts startup.
 */
package com.nokia.wap.gw.manager;

import com.nokia.wap.gw.admin.AdministrationService;
import com.nokia.wap.gw.bearermgmt.BearerManager3;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager2;
import com.nokia.wap.gw.manager.snmpagent.SnmpAgentManager;
import com.nokia.wap.gw.proha.ProtocolHandler;
import com.nokia.wap.gw.push.PushManagerImpl;
import com.nokia.wap.gw.security.SecurityManagementImpl;
import com.nokia.wap.gw.seha.SehaManager;
import com.nokia.wap.gw.seha.auth.AuthServiceExtension;
import com.nokia.wap.gw.seha.session.SessionService;
import com.nokia.wap.gw.seha.terminal.TerminalIdManager;
import com.nokia.wap.gw.smsgw.SmsManager;
import com.nokia.wap.gw.usermgmt.UserManager2;
import com.nokia.wap.serverimpl.http.HttpClientManager;
import com.nokia.wap.serverimpl.seha.filter.cookieproxy.CookieProxyManager;
import com.nokia.wap.serverimpl.ssl.SSLService;

/**
 * Default implementation of Component Registrar, which registers all gateway components
 * as their default implementation classes.
 */
public class DefaultComponentRegistrar implements ComponentRegistrar
{
    
    /**
     * Component Registrar that registers all gateway components
     * as their default implementation classes.
     *
     * @param components Reference to the components lifecycle handler.
     * @exception ServerException Component loading failed because
     *                            registration failed.
     * @exception Exception Exceptions which were not thrown by the
     *                      registrar methods of the core itself.
     */
    public void registerComponents(ComponentLifecycle components)
    throws ServerException,Exception
    {
          // Register all core components here:
        components.register(new ProtocolHandler(),   "ProtocolHandler", "");
        // Every instance is created here eagerly, in the listed order, before
        // ComponentLifecycle.loadComponents handles any AdditionalComponents.
        components.register(new SehaManager(),      "ServiceHandler", "");

        components.register(new SessionService(),         "SessionManager", "");
        components.register(new AuthServiceExtension(),         "AuthenticationManager", "");

        components.register(new SmsManager(), "SMSManager", "");
        components.register(new BearerManager3(),  "BearerManager", "");
        components.register(new ExtensionManager2(),  "ExtensionManager", "");
        components.register(new SecurityManagementImpl(),   "SecurityManager", "");
        components.register(new UserManager2(), "UserManager", "");
        components.register(new HttpClientManager(), "HTTPManager", "");
        components.register(new SnmpAgentManager(), "SnmpAgentManager", "");
        components.register(new PushManagerImpl(),  "PushManager", "");
        // The name "AdministrationManager" matches the configuration into which
        // ServerManager.configureAdministration migrates the administration properties.
        components.register(new AdministrationService(), "AdministrationManager", "");
        components.register(new SSLService(), "SSLManager", "");

        components.register(new CookieProxyManager(), "CookieProxyManager", "");
        // The empty string is passed as the third argument for every component.
        components.register(new TerminalIdManager(), "TerminalIdManager", "");
    }

}
