package com.nokia.epdt.core.action;

/**
 * Represents hide plugins button action
 * in action panel of diagnostics
 * tab.
 */
public class DiagnosticsHidePluginAction implements Action {

	private DiagnosticsHidePluginAction() {}
	
	/**
	 * Each call returns a new stateless instance, so compare these by class.
	 */
	public static DiagnosticsHidePluginAction create() {
		return new DiagnosticsHidePluginAction();
	}
}
