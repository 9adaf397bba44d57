/*
 * Creates the authentication components in dependency order and publishes them as component
 * attributes under interface names, so other gateway components can look them up. The settings
 * object is built first because both the module registry and the request authorizer take it. The
 * lifecycle methods then register the built-in internal database module, initialise the
 * authorizer's services, and check on start that an authentication module entry can be acquired.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.log.Logger;

/**
 * The class AuthServiceExtension is responsible for initializing
 * the authentication components and exposing the service interfaces.
 */
public class AuthServiceExtension extends GenericServerComponent {

    private AuthModuleRegistry moduleManager;
    private AuthManagerSettings authManager;
    private InternalDbAuthenticationModule internalDbModule;
    private RequestAuthorizer authService;
    private GatewayContext server;
    private Logger log;

    public void init(GatewayContext server, String compName)
     throws ServerException {
        super.init(server, compName);
        this.server = server;
        authManager = new AuthManagerSettings(server);
        // Must follow the settings construction, since the registry and the authorizer below both
        // take authManager.
        moduleManager = new AuthModuleRegistry(server, authManager);
        authService = new RequestAuthorizer(server, authManager, moduleManager);
        log = server.getLogger();

        // -- expose this component through various interfaces
        setAttribute("com.nokia.wap.gw.seha.auth.I_AuthenticationManagement", authManager);
        setAttribute("com.nokia.wap.gw.seha.auth.I_AuthModuleManagement", moduleManager);
        setAttribute("com.nokia.wap.gw.seha.auth.I_AuthModuleRegistration", moduleManager);
        setAttribute("com.nokia.wap.gw.seha.auth.I_AuthenticationService", authService);
    }

    public void resolveComponents() throws ServerException {
        super.resolveComponents();
    }

    public void configure() throws ServerException {
        super.configure();
        // The session manager is loaded before the internal database module is registered under
        // "InternalDB" and before the authorizer's services are initialised.
        moduleManager.loadSessionManager();
        internalDbModule = new InternalDbAuthenticationModule(server, authManager);
        moduleManager.addModule(internalDbModule, "InternalDB");
        authService.initServices();
    }

    public void start() throws ServerException {
        super.start();
        // If no module entry is available, logs the configured module name and fails with an
        // AuthServerException carrying that name.
        if (moduleManager.acquireEntry() == null) {
            String mn = authManager.getAuthModule();
            log.logPair(18841617, (Object)null, (Object)mn);
            throw new AuthServerException(4600, "Authentication Module Not Found: " + mn, mn);
        }
    }
}
