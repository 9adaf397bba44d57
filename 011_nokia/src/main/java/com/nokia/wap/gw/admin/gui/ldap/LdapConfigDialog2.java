/*
 * Lets the user enter or change an LDAP connection setup, and passes the field contents unparsed
 * to an LdapConfigListener, which validates and stores them. The caller fills the fields through
 * the setters and then calls open. OK and Test both run saveConfig, but only OK closes the dialog,
 * and only when the listener accepts the data. localize adds the two authentication items, "none"
 * at index 0 and "simple" at index 1, and setProtocol and onAuthMethodChanged depend on that
 * order. The naming factory row is hidden, yet its text is still sent on every save.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.SwingUtilities;

/**
 * Dialog for entering a new LDAP configuration, or modifying an existing configuration.
 */
public class LdapConfigDialog2 extends LdapConfigDialog implements Lifecycle {

	/**
	 * Receives help, close and save requests. Every handler calls it without a null check, so the
	 * constructor must get a non-null listener.
	 */
	private LdapConfigListener listener = null;
	private LocalizedResources messages;


	/**
	 * Creates a new LDAP configuration dialog.
	 * 
	 * @param listener			listener for events fired by this dialog
	 * @param messages			resource bundle for all localized message items
	 * @param parent			parent of this dialog
	 */
	LdapConfigDialog2(LdapConfigListener listener, LocalizedResources messages, Frame parent) {
		super(parent);
		this.messages = messages;
		this.listener = listener;

		// Must run before anything reads the combo, because it is what adds the two authentication
		// items that setProtocol later selects by index.
		localize(messages);

		WindowUtils.addEscapeKey(this);

		WindowUtils.positionWindow(this, parent, 6);

		setSize(460, 260);
		
		// The row is hidden rather than removed, so setPrincipal can still fill the field and
		// saveConfig still passes its text as the factory argument.
		namingFactoryLabel.setVisible(false);
        namingFactoryField.setVisible(false);
	}


	/**
	 * Brings up the dialog on screen.
	 */
	public void open() {
		setVisible(true);
		// Focus is requested in a later event, so it happens after the dialog has been made
		// visible; OK then has focus and can be pressed at once.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				okButton.requestFocus();
			}
		});
	}


	/**
	 * Dismisses the dialog.
	 */
	public void close() {
		setVisible(false);
	}


	/**
	 * Updates the URL field.
	 * 
	 * @param url				new URL value
	 */
	void setUrl(String url) {
		hostField.setText(url);
	}


	/**
	 * Updates the root field.
	 * 
	 * @param root				new root value
	 */
	void setRoot(String root) {
		rootField.setText(root);
	}


	/**
	 * Updates the naming factory field.
	 * 
	 * @param principal			new naming factory value
	 */
	void setPrincipal(String principal) {
		namingFactoryField.setText(principal);
	}


	/**
	 * Updates the authentication method combo box.
	 * 
	 * @param method			new authentication method value
	 */
	void setProtocol(String method) {
		// Only the exact, case-sensitive value "simple" selects index 1. Anything else, including
		// an empty string, falls back to index 0, and a null argument throws NullPointerException.
		if (method.equals("simple")) {
			authMethodBox.setSelectedIndex(1);
		}
		else {
			authMethodBox.setSelectedIndex(0);
		}
	}


	/**
	 * Shows help information.
	 * 
	 * @param event				Swing/AWT event
	 */
	void onHelpClicked(ActionEvent event) {
		// The wait cursor is reset in finally, so it is restored even if the listener throws.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			listener.selectLdapTab();
		}
		finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}


	/**
	 * Dismisses the dialog.
	 * 
	 * @param event				Swing/AWT event
	 */
	void onCancelClicked(ActionEvent event) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			listener.close();
		}
		finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}


	/**
	 * Saves the current configuration.
	 * 
	 * @param event				Swing/AWT event
	 */
	void onOkClicked(ActionEvent event) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// On false the dialog stays open with the entered values, so they can be corrected.
			if (saveConfig()) {
				listener.close();
			}
		}
		finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}


	/**
	 * Saves the current configuration without closing the dialog.
	 * 
	 * @param event				Swing/AWT event
	 */
	void onTest(ActionEvent event) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// The result is ignored, so this validates and stores the data but never closes the
			// dialog, whatever the outcome.
			saveConfig();
		}
		finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}


	/**
	 * Changes the authentication method.
	 * 
	 * @param event				Swing/AWT event
	 */
	public void onAuthMethodChanged(ItemEvent event) {
		// Index 0 is the "none" item. Its fields are cleared as well as disabled, so a later save
		// sends empty principal and credentials instead of stale text.
		if (authMethodBox.getSelectedIndex() == 0) {
			principalField.setEnabled(false);
			principalField.setText("");

			credentialsField.setEnabled(false);
			credentialsField.setText("");
		}
		else {
			principalField.setEnabled(true);
			credentialsField.setEnabled(true);
		}
	}


	/**
	 * Saves the entered information.
	 * 
	 * @return true if the data is well-fomed, and input is valid
	 */
	private boolean saveConfig() {
		// The auth method passed is the combo's displayed item, which is the localized text added
		// in localize. The seven strings must stay in the order of the listener's saveConfig
		// parameters.
		return listener.saveConfig(hostField.getText(), rootField.getText(), namingFactoryField.getText(), (String) authMethodBox.getSelectedItem(), principalField.getText(), credentialsField.getText(), protocolField.getText());
	}


	/**
	 * Localizes all dialog labels and messages.
	 * 
	 * @param messages			resource bundle for all localized message items
	 */
	private void localize(LocalizedResources messages) {
		this.setTitle(messages.getString("ldap.config.title"));

		messages.localize(hostLabel, "ldap.config.label.url");
		messages.localize(rootLabel, "ldap.config.label.root");
		messages.localize(namingFactoryLabel, "ldap.config.label.factory");
		messages.localize(authMethodLabel, "ldap.config.label.authentication");
		messages.localize(principalLabel, "ldap.config.label.principal");
		messages.localize(credentialsLabel, "ldap.config.label.credentials");
		messages.localize(protocolLabel, "ldap.config.label.protocol");

		messages.localize(okButton, "ldap.config.button.ok");
		messages.localize(cancelButton, "ldap.config.button.cancel");
		messages.localize(helpButton, "ldap.config.button.help");

		// The order of these two calls fixes the indices 0 and 1 that setProtocol and
		// onAuthMethodChanged use.
		authMethodBox.addItem(messages.getString("ldap.config.combo.none"));
		authMethodBox.addItem(messages.getString("ldap.config.combo.simple"));
	}


	/**
	 * Listener for all events fired by the LdapConfigDialog class.
	 */
	interface LdapConfigListener extends DialogListener {
    void selectLdapTab();

		/**
		 * Closes the dialog, aborting all operations.
		 */
		void close();

		/**
		 * Validates and saves the configuration information.
		 *
		 * @param url				new value for url field
		 * @param root				new value for root field
		 * @param factory			new value for naming factory field
		 * @param authMethod		new value for authentication method field
		 * @param principal			new value for principal field
		 * @param credentials		new value for credentials field
		 * @param protocol			new value for protocol field
		 * @return true if the data is well-fomed,  and the save succeeded
		 */
		boolean saveConfig(String url, String root, String factory, String authMethod, String principal, String credentials, String protocol);
	}

}
