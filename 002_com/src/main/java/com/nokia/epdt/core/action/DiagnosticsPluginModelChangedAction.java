package com.nokia.epdt.core.action;

/**
 * Represents plugin model changed action
 * in action panel of diagnostics tab.
 */
public class DiagnosticsPluginModelChangedAction implements Action {

    private DiagnosticsPluginModelChangedAction() {}
    
    /**
     * Each call returns a new stateless instance, so compare these by class.
     */
    public static DiagnosticsPluginModelChangedAction create() {
        return new DiagnosticsPluginModelChangedAction();
    }
}
