package com.nokia.wap.gw.seha.base;

/**
 * Interface for Plug-ins.
 * <p>
 * Each plugin maintains it's own configuration, which is passed to the
 * plugin in the init method.
 */ 
public interface Plugin 
{
    /**
     * Initializes the plugin.
     * The configuration passed also contains the Logger that the plugin
     * should use.
     * @param config Configuration for this plugin.
     * @throws SehaException If the plugin cannot be initialized properly.
     */
    public void init( final PluginConfig config )
    throws SehaException;
    
    
    /**
     * Called when the plugin is taken down.
     */
    public void destroy();
    
  
    /**
     * Returns the configuration that was passed in the initialization method.
     * @return The configuration.
     */
    public PluginConfig getConfig();


    /**
     *  Returns the name of this plugin.
     *  @return Plugin name.
     */
    public String getName();

    
    /**
     * Returns generic information about this plugin.
     * @return Plugin information.
     */
    public String getInfo();
}
