/*
 * Contract: list action names, perform one by name, supply an icon.
 */
package com.nokia.wtk.diagnostics.security;

import javax.swing.Icon;

public interface SecureActions {

	String[] getActions();
	
	void performAction(String action);	

	Icon getIcon();

}
