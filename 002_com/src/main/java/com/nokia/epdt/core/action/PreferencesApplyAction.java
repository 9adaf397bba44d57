package com.nokia.epdt.core.action;

/**
 * Represents apply button action
 * in action panel of preferences
 * tab.
 */
public class PreferencesApplyAction implements Action {

	private PreferencesApplyAction() {}
	
	/**
	 * Each call returns a new stateless instance, so compare these by class.
	 */
	public static PreferencesApplyAction create() {
		return new PreferencesApplyAction();
	}
}
