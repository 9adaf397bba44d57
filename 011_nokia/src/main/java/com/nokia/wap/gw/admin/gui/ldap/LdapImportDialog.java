/*
 * Collects the LDAP import options and hands them to an LdapImportListener: three mutually
 * exclusive overwrite choices, a delete-missing flag, a target group, and seven mapping templates
 * for user fields. The controller fills the widgets through the setters before open, using values
 * it stored earlier. OK and Validate both go through save, which turns the three radio buttons
 * into the two booleans askOverwrite and overwrite. Only OK closes the dialog itself, and only
 * when the listener returns true. Every handler swaps in a wait cursor and restores it in finally,
 * so a listener exception cannot leave the cursor stuck.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;

/**
 * Presents the user with the available import options.
 */
public class LdapImportDialog extends UserImportDialog implements Lifecycle {

	/**
	 * Target of all button actions and of save; it is used without null checks.
	 */
	private LdapImportListener listener = null;
	private LocalizedResources messages;


	/**
	 * Creates a new import dialog.
	 * 
	 * @param listener			listener for dialog events
	 * @param messages			resource bundle for all localized message items
	 * @param parent			parent of this dialog
	 */
	LdapImportDialog(LdapImportListener listener, LocalizedResources messages, Frame parent) {
		super(parent);
		this.listener = listener;
		this.messages = messages;

		localize(messages);

		// Grouping makes selecting one radio deselect the other two, and save relies on that when
		// it reads them in turn. The group object is needed only for that link and is not kept.
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(overwriteRadio);
		radioGroup.add(noOverwriteRadio);
		radioGroup.add(askConfirmRadio);

		WindowUtils.addEscapeKey(this);

		WindowUtils.positionWindow(this, parent, 6);
	}


	/**
	 * Brings up the dialog on screen.
	 */
	public void open() {
		setVisible(true);
	}


	/**
	 * Dismisses the dialog.
	 */
	public void close() {
		setVisible(false);
	}


	/**
	 * Updates the check box.
	 * 
	 * @param mode				new mode value
	 */
	void setAskOverwrite(boolean mode) {
		// With true this selects ask-confirm, and the group clears overwrite and no-overwrite. The
		// controller calls it only with true, and calls selectOverwriteMode instead when the
		// stored value is not "true".
		askConfirmRadio.setSelected(mode);
	}


	/**
	 * Updates the check box.
	 * 
	 * @param mode				new mode value
	 */
	void selectOverwriteMode(boolean mode) {
		// Picks one of the two explicit modes. It never touches ask-confirm directly, but the
		// button group deselects it when either of these is selected.
		if (mode) {
			overwriteRadio.setSelected(true);
		}
		else {
			noOverwriteRadio.setSelected(true);
		}
	}


	/**
	 * Updates the check box.
	 * 
	 * @param mode				new mode value
	 */
	void setDelete(boolean mode) {
		// The check box is outside the radio group, so it can be on with any overwrite mode.
		deleteMissingCheck.setSelected(mode);
	}


	/**
	 * Updates the add-to-group field.
	 * 
	 * @param newValue				new add-to-group value
	 */
	void setAddGroup(String newValue) {
		groupField.setText(newValue);
	}


	/**
	 * Updates the username field.
	 * 
	 * @param newValue				new username value
	 */
	void setUsername(String newValue) {
		usernameField.setText(newValue);
	}


	/**
	 * Updates the password field.
	 * 
	 * @param newValue				new password value
	 */
	void setPassword(String newValue) {
		passwordField.setText(newValue);
	}


	/**
	 * Updates the last name field.
	 * 
	 * @param newValue				new last name value
	 */
	void setLastName(String newValue) {
		lastNameField.setText(newValue);
	}


	/**
	 * Updates the first name field.
	 * 
	 * @param newValue				new first name value
	 */
	void setFirstName(String newValue) {
		firstNameField.setText(newValue);
	}


	/**
	 * Updates the address field.
	 * 
	 * @param newValue				new address value
	 */
	void setAddress(String newValue) {
		addressField.setText(newValue);
	}


	/**
	 * Updates the terminals field.
	 * 
	 * @param newValue				new terminals value
	 */
	void setTerminals(String newValue) {
		terminalsField.setText(newValue);
	}


	/**
	 * Updates the user groups field.
	 * 
	 * @param newValue				new user groups value
	 */
	void setGroups(String newValue) {
		userGroupsField.setText(newValue);
	}


	/**
	 * Shows help information.
	 * 
	 * @param event				Swing/AWT event
	 */
	void onHelp(ActionEvent event) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			listener.showHelp();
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
	void onCancel(ActionEvent event) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			listener.close();
		}
		finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}


	/**
	 * Saves the current configuration, and starts the import.
	 * 
	 * @param event				Swing/AWT event
	 */
	void onOk(ActionEvent event) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// When the listener rejects the data, the dialog stays open with the values intact.
			if (save()) {
				listener.close();
			}
		}
		finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}


	/**
	 * Hands the entered information to the listener without closing the dialog.
	 * 
	 * @param event				Swing/AWT event
	 */
	void onValidate(ActionEvent event) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// The result is ignored here. With LdapImportController2 as the listener, valid data
			// still hides the dialog and starts the import, because that listener's save does
			// both.
			save();
		}
		finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}


	/**
	 * Saves the entered information.
	 * 
	 * @return true if the data is well-fomed,  and the save succeeded
	 */
	private boolean save() {
		// The radios map to two flags. Ask-confirm gives askOverwrite=true and overwrite=false.
		// Overwrite gives false and true. No-overwrite, or no radio selected, gives false and
		// false. So overwrite is true only when the user explicitly picked overwrite.
		boolean askOverwrite,
                overwrite;

		if (askConfirmRadio.isSelected()) {
			askOverwrite = true;
			overwrite = false;
		}
		else {
			askOverwrite = false;
			if (overwriteRadio.isSelected()) {
				overwrite = true;
			}
			else {
				overwrite = false;
			}
		}

		// Field text is passed raw, in the listener's parameter order. Empty fields arrive as
		// empty strings, which the controller uses to reject the input when both username and last
		// name are empty.
		return listener.save(askOverwrite, overwrite, deleteMissingCheck.isSelected(),
				groupField.getText(), usernameField.getText(), passwordField.getText(),
				lastNameField.getText(), firstNameField.getText(), addressField.getText(),
				terminalsField.getText(), userGroupsField.getText());
	}


	/**
	 * Localizes all dialog labels.
	 * 
	 * @param messages			resource bundle for all localized message items
	 */
	private void localize(LocalizedResources messages) {
		this.setTitle(messages.getString("ldap.import.title"));

		messages.localize(overwriteRadio, "ldap.import.button.overwrite");
		messages.localize(noOverwriteRadio, "ldap.import.button.noOverwrite");
		messages.localize(askConfirmRadio, "ldap.import.button.askOverwrite");
		messages.localize(deleteMissingCheck, "ldap.import.button.delete");

		messages.localize(addToGroupLabel, "ldap.import.label.addGroup");

		messages.localize(mappingsLabel, "ldap.import.label.mappings");
		messages.localize(usernameLabel, "ldap.import.label.username");
		messages.localize(passwordLabel, "ldap.import.label.password");
		messages.localize(lastNameLabel, "ldap.import.label.lastName");
		messages.localize(firstNameLabel, "ldap.import.label.firstName");
		messages.localize(addressLabel, "ldap.import.label.address");
		messages.localize(terminalsLabel, "ldap.import.label.terminals");
		messages.localize(userGroupsLabel, "ldap.import.label.groups");

		messages.localize(okButton, "ldap.import.button.ok");
		messages.localize(cancelButton, "ldap.import.button.cancel");
		messages.localize(helpButton, "ldap.import.button.help");
	}


	/**
	 * Listener for all events fired by the LdapImportDialog class.
	 */
	interface LdapImportListener extends DialogListener {
    void showHelp();

		/**
		 * Dismisses the dialog, aborting all operations.
		 */
		void close();

		/**
		 * Validates and saves the import information, and starts the actual import.
		 * 
		 * @param askOverwrite		true if the user must be asked about overwriting
		 * @param overwrite			true if existing data should be overwritten
		 * @param deleteMissing		true if missing data should be deleted
		 * @param addGroup			name of group to add users to
		 * @param username			template pattern for the username
		 * @param password			template pattern for the password
		 * @param lastName			template pattern for the last name
		 * @param firstName			template pattern for the first name
		 * @param address			template pattern for the address
		 * @param terminals			template pattern for the terminal list
		 * @param groups			template pattern for the group list
		 * @return true if the data is well-fomed,  and the save succeeded
		 */
		boolean save(boolean askOverwrite, boolean overwrite, boolean deleteMissing, String addGroup, String username, String password, String lastName, String firstName, String address, String terminals, String groups);
	}

}
