package com.nokia.epdt.core.action;

/**
 * Represents apply button action
 * in action panel of utilities
 * tab.
 */
public class UtilitiesApplyAction implements Action {

	private UtilitiesApplyAction() {}
	
	/**
	 * Each call returns a new stateless instance, so compare these by class.
	 */
	public static UtilitiesApplyAction create() {
		return new UtilitiesApplyAction();
	}
}
