package com.nokia.epdt.core.action;

/**
 * Represents cancel button action
 * in action panel of diagnostics
 * tab.
 */
public class DiagnosticsCancelAction implements Action {

	private DiagnosticsCancelAction() {}
	
	/**
	 * Each call returns a new stateless instance, so compare these by class.
	 */
	public static DiagnosticsCancelAction create() {
		return new DiagnosticsCancelAction();
	}
}
