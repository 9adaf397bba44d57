package com.nokia.epdt.core.plugin;

/**
 * A utility class to identify preferences plug-ins.
 */
public class PreferencesPluginType implements PluginType {
    /**
     * Instantiates a new <code>PreferencesPluginType</code>.
     */
    private PreferencesPluginType(){
        super();
    }
    
    /**
     * Creates a new <code>PreferencesPluginType</code>.
     * 
     * @return The created <code>PreferencesPluginType</code>.
     */
    public static PreferencesPluginType create(){
        // Each call returns a distinct instance, so test the type with instanceof, never with ==.
        return new PreferencesPluginType();
    }
}
