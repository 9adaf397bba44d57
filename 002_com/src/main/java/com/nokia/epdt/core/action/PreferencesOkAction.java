package com.nokia.epdt.core.action;

/**
 * Represents ok button action
 * in action panel of preferences
 * tab.
 */
public class PreferencesOkAction implements Action {

	private PreferencesOkAction() {}
	
	/**
	 * Each call returns a new stateless instance, so compare these by class.
	 */
	public static PreferencesOkAction create() {
		return new PreferencesOkAction();
	}
}
