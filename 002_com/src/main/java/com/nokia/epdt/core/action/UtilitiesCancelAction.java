package com.nokia.epdt.core.action;

/**
 * Represents cancel button action
 * in action panel of utilities
 * tab.
 */
public class UtilitiesCancelAction implements Action {

	private UtilitiesCancelAction() {}
	
	/**
	 * Each call returns a new stateless instance, so compare these by class.
	 */
	public static UtilitiesCancelAction create() {
		return new UtilitiesCancelAction();
	}
}
