package com.nokia.epdt.core.action;

/**
 * Represents apply button action
 * in action panel of diagnostics
 * tab.
 */
public class DiagnosticsApplyAction implements Action {

	private DiagnosticsApplyAction() {}
	
	/**
	 * Each call returns a new stateless instance, so compare these by class.
	 */
	public static DiagnosticsApplyAction create() {
		return new DiagnosticsApplyAction();
	}
}
