package com.nokia.phone.tool.ncf.environment.util;

/**
 * This interface class is used by Plugin components to make shutdown operations.
 */
public interface ShutdownListener {

    /**
     * This method makes shutdown operations.
     * When this method is called the Plugin is ready to shutdown the system.
     */
    void shutDown();

}
