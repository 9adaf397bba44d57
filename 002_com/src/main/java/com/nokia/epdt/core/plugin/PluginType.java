package com.nokia.epdt.core.plugin;

/**
 * An interface from which all PluginTypes must be derived.
 */
public interface PluginType {
    // Intentionally Empty
}
