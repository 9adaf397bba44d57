/*
 * Label that shows one icon, looked up by key from the application environment.
 */
package com.nokia.wtk.diagnostics.views;

import com.nokia.wtk.app.AppEnvironment;

import javax.swing.JLabel;

@SuppressWarnings("serial")
class Corner extends JLabel {

	/**
	 * The label is given no text, only the icon for the key.
	 */
	Corner(String icon) {
		super.setIcon(AppEnvironment.getIcon(icon));
	}
}
