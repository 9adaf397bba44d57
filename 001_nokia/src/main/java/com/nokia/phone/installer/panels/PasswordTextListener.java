/*
 * Forwards every change in the password field's text to RegisterPanel.checkButtons, so the Next
 * button follows that field.
 */
package com.nokia.phone.installer.panels;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

final class PasswordTextListener implements TextListener {
	private final RegisterPanel parent;


	PasswordTextListener(RegisterPanel parent) {
		this.parent = parent;
	}


	public void textValueChanged(TextEvent te) {
		parent.checkButtons();
	}
}
