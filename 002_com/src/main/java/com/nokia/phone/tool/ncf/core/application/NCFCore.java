/*
 * Creates and wires the core services. init builds the environment manager, takes its pipeline
 * management, creates the connection manager and links its service management with the pipeline in
 * both directions, all before initializing the connection manager. Every other method dereferences
 * the connection manager, so init must run before any of them.
 */
package com.nokia.phone.tool.ncf.core.application;

import com.nokia.phone.tool.ncf.core.environment.EnvironmentManager;
import com.nokia.phone.tool.ncf.core.environment.PipelineManagement;
import com.nokia.phone.tool.ncf.core.manager.AbstractServiceInterface;
import com.nokia.phone.tool.ncf.core.manager.ConnectionManager;
import com.nokia.phone.tool.ncf.core.manager.servicespecific.product.ProductServiceInterface;
import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.EnvironmentManagement;
import com.nokia.phone.tool.ncf.environment.environmentspecific.NCFDesktopManager;
import com.nokia.phone.tool.ncf.environment.util.ShutdownListener;

/**
 * This is main class of NCF, it implements start and exit methods of NCF
 */
public class NCFCore implements ShutdownListener
{
    private EnvironmentManager mbrEnvironmentManager;

    private ConnectionManager mbrConnectionManager;

    private Monitor mbrMonitor;

    /*******************************************************************************************************************************************************************************************
     * Initializes the NCFCore.
     */
    public void init(EnvironmentManagement pEnvironment, NCFDesktopManager pDesktopManager)
    {
        mbrEnvironmentManager = new EnvironmentManager();
        mbrEnvironmentManager.init(pEnvironment);

        PipelineManagement wPipelineManagement = mbrEnvironmentManager.getPipelineManagement();

        mbrConnectionManager = new ConnectionManager();
        // The two-way link between service management and pipeline management is in place before
        // the connection manager's own init runs.
        mbrConnectionManager.getServiceManagement().setPipelineManagerInterface(wPipelineManagement);
        wPipelineManagement.setServiceManagement(mbrConnectionManager.getServiceManagement());

        mbrConnectionManager.init(pEnvironment, pDesktopManager);

        // Environment resources are created last, after the connection manager has been
        // initialized with the environment and desktop manager.
        mbrConnectionManager.createEnvironmentResources(pEnvironment);
    }

    public ConnectionManager getConnectionManager()
    {
        return mbrConnectionManager;
    }

    /*******************************************************************************************************************************************************************************************
     * Gets the process service interface
     * 
     * @return AbstractServiceInterface
     */
    public AbstractServiceInterface getProcessServiceInterface()
    {
        return mbrConnectionManager.getProcessServiceInterface();
    }

    /*******************************************************************************************************************************************************************************************
     * Gets the product service interface to manage and control products
     * 
     * @return AbstractServiceInterface
     */
    public AbstractServiceInterface getProductServiceInterface()
    {
        return mbrConnectionManager.getProductServiceInterface();
    }

    /**
     * Hands shutdown to the connection manager; MainApplication calls it before System.exit.
     */
    public void shutDown()
    {
        mbrConnectionManager.shutDown();
    }

    /**
     * Casts the product service interface to ProductServiceInterface; any other implementation
     * type throws ClassCastException.
     */
    public void displayProductProperties()
    {
        ((ProductServiceInterface) mbrConnectionManager.getProductServiceInterface()).displayProductProperties();
    }
}
