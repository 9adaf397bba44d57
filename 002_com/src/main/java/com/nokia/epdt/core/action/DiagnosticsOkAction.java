package com.nokia.epdt.core.action;

/**
 * Represents ok button action
 * in action panel of diagnostics
 * tab.
 */
public class DiagnosticsOkAction implements Action {

	private DiagnosticsOkAction() {}
	
	/**
	 * Each call returns a new stateless instance, so compare these by class.
	 */
	public static DiagnosticsOkAction create() {
		return new DiagnosticsOkAction();
	}
}
