package com.nokia.wap.gw.manager;

import com.nokia.wap.gw.common.ServerException;

/**
 * Interface for Component Registrars to be used with Server Manager.
 * 
 * This is the functional interface for registering components.
 * The actual implementation should call the Component Lifecycle
 * registrar method to register all Server Components.
 */
public interface ComponentRegistrar
{

    /**
     * Component Registrar to register all service components with the Server Manager
     *
     * Implementations should call the register() method on the
     * ComponentLifecycle object passed to this interface method.
     *
     * @param registrar Reference to the components lifecycle handler.
     * @exception ServerException Component loading failed because
     *                            registration failed.
     * @exception Exception Exceptions which were not thrown by the
     *                      registrar methods of the system itself.
     */
    void registerComponents (ComponentLifecycle registrar)
    throws ServerException,Exception;
}
