package com.nokia.epdt.core.action;

/**
 * Represents remove plugin model changed action
 * in action panel of utilities tab.
 */
public class UtilitiesRemovePluginModelChangedAction implements Action {

    private UtilitiesRemovePluginModelChangedAction() {}
    
    /**
     * Each call returns a new stateless instance, so compare these by class, not identity.
     */
    public static UtilitiesRemovePluginModelChangedAction create() {
        return new UtilitiesRemovePluginModelChangedAction();
    }
}
