package com.nokia.epdt.core.action;

/**
 * Represents hide plugins button action
 * in action panel of utilities
 * tab.
 */
public class UtilitiesHidePluginAction implements Action {

	private UtilitiesHidePluginAction() {}
	
	/**
	 * Each call returns a new stateless instance, so compare these by class.
	 */
	public static UtilitiesHidePluginAction create() {
		return new UtilitiesHidePluginAction();
	}
}
