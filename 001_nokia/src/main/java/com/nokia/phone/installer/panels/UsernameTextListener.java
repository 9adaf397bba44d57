/*
 * Forwards every change in the username field's text to RegisterPanel.checkButtons, so the Next
 * button follows that field.
 */
package com.nokia.phone.installer.panels;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class UsernameTextListener implements TextListener {
	private final RegisterPanel parent;


	UsernameTextListener(RegisterPanel parent) {
		this.parent = parent;
	}


	public void textValueChanged(TextEvent te) {
		parent.checkButtons();
	}
}
