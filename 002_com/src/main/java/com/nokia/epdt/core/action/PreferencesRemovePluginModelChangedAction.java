package com.nokia.epdt.core.action;

/**
 * Represents remove plugin model changed action
 * in action panel of preferences
 * tab.
 */
public class PreferencesRemovePluginModelChangedAction implements Action {

	private PreferencesRemovePluginModelChangedAction() {}
	
	/**
	 * Each call returns a new stateless instance, so compare these by class, not identity.
	 */
	public static PreferencesRemovePluginModelChangedAction create() {
		return new PreferencesRemovePluginModelChangedAction();
	}
}
