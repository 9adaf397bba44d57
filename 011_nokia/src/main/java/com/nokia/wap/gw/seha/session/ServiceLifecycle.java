/*
 * Provides start, stop, reset and close hooks whose bodies are empty, so calling them in any order
 * changes nothing here; only start and stop declare ServerException.
 */
package com.nokia.wap.gw.seha.session;

import com.nokia.wap.gw.common.ServerException;

public class ServiceLifecycle
{
    ////////////////////////////////////////////////////////////////////////
    //
    // Service Interface Methods
    //
    ////////////////////////////////////////////////////////////////////////
    /**
     * Start the service.
     */
    public void start() throws ServerException
    {
    }
    
    /**
     * Stop the service.
     */
    public void stop() throws ServerException
    {
    }

    public void reset()
    {

    }

    public void close()
    {

    }
}
