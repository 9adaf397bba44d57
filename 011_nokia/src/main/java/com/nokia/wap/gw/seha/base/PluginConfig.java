package com.nokia.wap.gw.seha.base;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Plugin configuration. Contains the configuration parameters
 * of each plugin, along with a reference to the gateway Logger instance.
 */
public interface PluginConfig 
{
    /** 
     * Returns the Logger that should be used to output log messages.
     * @return Gateway context logger instance. 
     */
    public Logger getLogger();


    /** 
     * Gets a property value with the given name.
     * @param name Property name.
     */
    public String getProperty( final String name );

    
    /** 
     * Returns an enumeration of the current property names.
     */
    public Enumeration getPropertyNames();
    

    /**
     * Returns the properties map.
     */
    public Properties getProperties();
}
