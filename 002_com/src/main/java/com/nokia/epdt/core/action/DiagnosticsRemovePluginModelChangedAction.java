package com.nokia.epdt.core.action;

/**
 * Represents remove plugin model changed action
 * in action panel of diagnostics tab.
 */
public class DiagnosticsRemovePluginModelChangedAction implements Action {

    private DiagnosticsRemovePluginModelChangedAction() {}
    
    /**
     * Each call returns a new stateless instance, so compare these by class, not identity.
     */
    public static DiagnosticsRemovePluginModelChangedAction create() {
        return new DiagnosticsRemovePluginModelChangedAction();
    }
}
