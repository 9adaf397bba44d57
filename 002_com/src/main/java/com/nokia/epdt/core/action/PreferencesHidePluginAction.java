package com.nokia.epdt.core.action;

/**
 * Represents hide plugins button action
 * in action panel of preferences
 * tab.
 */
public class PreferencesHidePluginAction implements Action {

	private PreferencesHidePluginAction() {}
	
	/**
	 * Each call returns a new stateless instance, so compare these by class.
	 */
	public static PreferencesHidePluginAction create() {
		return new PreferencesHidePluginAction();
	}
}
