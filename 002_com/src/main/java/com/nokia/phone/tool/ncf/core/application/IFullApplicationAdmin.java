package com.nokia.phone.tool.ncf.core.application;

import com.nokia.phone.tool.ncf.core.manager.AbstractServiceInterface;
import com.nokia.phone.tool.ncf.environment.EnvironmentManagement;

/**
 * This interface will provide access to initialize, and start admin userinterface after registration of products.
 */
public interface IFullApplicationAdmin extends Runnable
{
    /**
     * Initializes the applicationadmin.
     */
    public void init(AbstractServiceInterface productServiceInterface, AbstractServiceInterface processServiceInterface,
        EnvironmentManagement mbrNCFEnvironment);

    /**
     * Activates the application admin.
     */
    public void activate();
}
