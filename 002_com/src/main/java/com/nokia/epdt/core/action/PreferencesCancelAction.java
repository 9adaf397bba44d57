package com.nokia.epdt.core.action;

/**
 * Represents cancel button action
 * in action panel of preferences
 * tab.
 */
public class PreferencesCancelAction implements Action {

	private PreferencesCancelAction() {}
	
	/**
	 * Each call returns a new stateless instance, so compare these by class.
	 */
	public static PreferencesCancelAction create() {
		return new PreferencesCancelAction();
	}
}
