package com.nokia.epdt.core.action;

/**
 * Represents plugin model changed action
 * in action panel of utilities
 * tab.
 */
public class UtilitiesPluginModelChangedAction implements Action {

    private UtilitiesPluginModelChangedAction() {}
    
    /**
     * Each call returns a new stateless instance, so compare these by class.
     */
    public static UtilitiesPluginModelChangedAction create() {
        return new UtilitiesPluginModelChangedAction();
    }
}
