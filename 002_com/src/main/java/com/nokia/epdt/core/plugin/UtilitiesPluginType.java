package com.nokia.epdt.core.plugin;

/**
 * The utilities plugin type
 */
public class UtilitiesPluginType implements PluginType {

    /**
     * Instantiates a new utilities plugin type object
     */
    private UtilitiesPluginType(){
        super();
    }
    
    /**
     * Creates a new utilities plugin type object
     * 
     * @return The utilities plugin type object
     */
    public static UtilitiesPluginType create(){
        // Each call returns a distinct instance; compare types with instanceof.
        return new UtilitiesPluginType();
    }
}
