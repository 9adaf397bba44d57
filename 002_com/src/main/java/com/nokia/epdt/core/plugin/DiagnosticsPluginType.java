package com.nokia.epdt.core.plugin;

/**
 * A utility class to identify diagnostic plug-ins.
 */
public class DiagnosticsPluginType implements PluginType {
    /**
     * Instantiates a new <code>DiagnosticsPluginType</code>.
     */
    private DiagnosticsPluginType(){
        super();
    }
    
    /**
     * Creates a new <code>DiagnosticsPluginType</code>.
     * 
     * @return The created <code>DiagnosticsPluginType</code>.
     */
    public static DiagnosticsPluginType create(){
        // Each call returns a distinct instance, so test the type with instanceof, never with ==.
        return new DiagnosticsPluginType();
    }
}
