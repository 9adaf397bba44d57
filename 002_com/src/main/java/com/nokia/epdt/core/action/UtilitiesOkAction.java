package com.nokia.epdt.core.action;

/**
 * Represents ok button action
 * in action panel of utilities
 * tab.
 */
public class UtilitiesOkAction implements Action {

	private UtilitiesOkAction() {}
	
	/**
	 * Each call returns a new stateless instance, so compare these by class.
	 */
	public static UtilitiesOkAction create() {
		return new UtilitiesOkAction();
	}
}
