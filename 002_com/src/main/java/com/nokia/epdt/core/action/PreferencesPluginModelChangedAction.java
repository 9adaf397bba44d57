package com.nokia.epdt.core.action;

/**
 * Represents plugin model changed action
 * in action panel of preferences
 * tab.
 */
public class PreferencesPluginModelChangedAction implements Action {

	private PreferencesPluginModelChangedAction() {}
	
	/**
	 * Each call returns a new stateless instance, so compare these by class.
	 */
	public static PreferencesPluginModelChangedAction create() {
		return new PreferencesPluginModelChangedAction();
	}
}
