/*
 * Base for plugins. init stores the configuration and takes the logger from it, and the protected
 * log helpers forward to that logger. logger stays null until init runs with a non-null
 * configuration, so logging does nothing before then. getName reports the runtime class name, so
 * each subclass gets a distinct name without overriding it.
 */
package com.nokia.wap.gw.seha.base;

/**
 * Basic Plugin implementation that implements getConfig and get name methods,
 * along with Logger accessors and shortcuts. 
 */
public abstract class AbstractPlugin 
    implements Plugin
{
    /** Plugin configuration. */
    protected PluginConfig config = null;

    /** Logger. */
    protected Logger logger = null;
    
    /**
     * Initializes the plugin, base method just saves the config and 
     * takes the logger from it.
     * @throws SehaException If fails.
     */
    public void init( PluginConfig config )
        throws SehaException
    {
        this.config = config;
        // A null configuration is accepted; logger then keeps its previous value, which is null on
        // a fresh instance.
        if ( this.config != null )
            this.logger = this.config.getLogger();
    }
    

    /**
     * Called when the plugin is about to be destroyed.
     * Does nothing.
     */
    public void destroy() {}


    /**
     * Returns plugin configuration, as passed in the init method.
     * @return Plugin configuration.
     */
    public PluginConfig getConfig()
    {
        return config;
    }
    

    /**
     * Returns plugin name.
     * @return Plugin name, in this case the name of the class.
     */
    public String getName() 
    {
        return this.getClass().getName();
    }
    
    /**
     * Logs a message with the given id, if a logger is set.
     */
    protected void log(int level) 
    {
        if (logger!=null) 
            logger.log(level,null);
    }
    
    /**
     * Logs a message with the given id and parameter, if a logger is set.
     */
    protected void log(int level, Object o) 
    {
        if (logger!=null) 
            logger.log(level,null,o);
    }

}
