/*
 * Runs the LDAP import dialog for a set of directory entries. Once the user supplies acceptable
 * options, it stores them as remote parameters and starts an LdapImportTask. submit creates the
 * dialog on first use, fills it from the stored parameters and opens it; the dialog then calls
 * back save, close and showHelp. Each option is kept under the bundle name of messages and a fixed
 * integer index, and shutdown reads back exactly the indices that save writes, so the two must
 * change together. The entries and collector given to the constructor are passed unchanged to
 * every task started.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.user.UserGroupController;

import java.awt.Frame;
import java.util.Enumeration;

/**
 * Controls the LDAP Directory import dialog, and starts the import task
 * once the user has provided valid import information.
 */
public class LdapImportController2 implements LdapImportDialog.LdapImportListener, ManagementService {


	/**
	 * Null until the first submit, then reused, so the same dialog instance serves every later
	 * opening.
	 */
	LdapImportDialog importDialog = null;


	private Frame parentFrame;

	private Enumeration entries;
	private LdapBrowserPanel2 collector;

	private I_RemoteUserManagement remoteUsers;
	private UserGroupController.UserGroupHost navigator;
	private LocalizedResources messages;


	/**
	 * Creates a new "Import LDAP Directory Tree" operation.
	 * 
	 * @param entries			enumeration of entries that will be used for this task
	 * @param collector			browser panel handed on to the import task
	 * @param remoteUsers		management interface for remote user read/write access
	 * @param navigator			controller interface for accessing application-wide services
	 * @param messages			resource bundle for all localized message items
	 * @param parentFrame		parent of all modal dialogs
	 */
	public LdapImportController2(Enumeration entries, LdapBrowserPanel2 collector, I_RemoteUserManagement remoteUsers, UserGroupController.UserGroupHost navigator, LocalizedResources messages, Frame parentFrame) {
		this.entries = entries;
		this.collector = collector;
		this.remoteUsers = remoteUsers;
		this.navigator = navigator;
		this.messages = messages;
		this.parentFrame = parentFrame;
	}


	/**
	 * Opens the import dialog, filled with the stored import preferences.
	 * 
	 * @param value				not used
	 */
	public void submit(Object value) {
		// The dialog must exist before shutdown runs, because shutdown calls its setters without
		// null checks.
		if (importDialog == null) {
			importDialog = new LdapImportDialog(this, messages, parentFrame);
		}
		// Loads the stored preferences into the dialog on every submit, so each opening shows the
		// last saved values rather than whatever was left in the fields.
		shutdown();
		importDialog.open();
	}


	/**
	 * Closes the Import LDAP Directory Tree dialog.
	 */
	public void closeDialog() {
		// The null check makes closing before the first submit a no-op; closeDialog6 itself has no
		// such check.
		if (importDialog != null) {
			closeDialog6();
		}
	}


	/**
	 * Notification to the controller when the dialog closes.
	 */
	public void onClose() {
		closeDialog();
	}


	/**
	 * Dismisses the import dialog.
	 */
	public void close() {
		closeDialog();
	}


	/**
	 * Displays the appropriate help page for the "Remote Import dialog" control.
	 */
	public void showHelp() {
		navigator.getHelpBroker().setCurrentID("ldapimport");
	}


	/**
	 * Closes the Import LDAP Directory Tree dialog.
	 */
	public void closeDialog6() {
		// Requires importDialog to be set, so call it only after submit or through closeDialog.
		importDialog.close();
	}


	/**
	 * Loads the stored import preferences into the import dialog.
	 */
	public void shutdown() {
		try {
			// If index 6 holds "true", ask mode wins and index 7 is not read. Any other non-null
			// value means index 7 decides, where only "true" means overwrite. A missing index 6
			// leaves the radios as they are.
			String value = remoteUsers.getParameter(messages.getBundleName(), 6);
			if (value != null) {
				if (value.equals("true")) {
					importDialog.setAskOverwrite(true);
				}
				else {
					value = remoteUsers.getParameter(messages.getBundleName(), 7);
					if (value != null) {
						importDialog.selectOverwriteMode(value.equals("true"));
					}
				}
			}

			value = remoteUsers.getParameter(messages.getBundleName(), 8);
			if (value != null) {
				// Only the exact string "true" ticks the box; any other stored value clears it.
				importDialog.setDelete(value.equals("true"));
			}

			value = remoteUsers.getParameter(messages.getBundleName(), 16);
			if (value != null) {
				importDialog.setAddGroup(value);
			}

			value = remoteUsers.getParameter(messages.getBundleName(), 9);
			if (value != null) {
				importDialog.setUsername(value);
			}

			value = remoteUsers.getParameter(messages.getBundleName(), 10);
			if (value != null) {
				importDialog.setPassword(value);
			}

			value = remoteUsers.getParameter(messages.getBundleName(), 11);
			if (value != null) {
				importDialog.setLastName(value);
			}

			value = remoteUsers.getParameter(messages.getBundleName(), 12);
			if (value != null) {
				importDialog.setFirstName(value);
			}

			value = remoteUsers.getParameter(messages.getBundleName(), 13);
			if (value != null) {
				importDialog.setAddress(value);
			}

			value = remoteUsers.getParameter(messages.getBundleName(), 14);
			if (value != null) {
				importDialog.setTerminals(value);
			}

			value = remoteUsers.getParameter(messages.getBundleName(), 15);
			if (value != null) {
				importDialog.setGroups(value);
			}
		}
		catch (Exception ex) {
			// All reads share one try, so the first failure skips the remaining values. The error
			// is shown, and submit still opens the dialog with whatever was loaded.
			MessageDialogs.showException(importDialog, ex, "common.error.unexpected");
		}
	}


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
	public boolean save(boolean askOverwrite, boolean overwrite, boolean deleteMissing, String addGroup, String username, String password, String lastName, String firstName, String address, String terminals, String groups) {
		// Either username or lastName must be non-empty. Username "" with lastName "" is rejected
		// with false and the dialog stays open; username "" with lastName "x" passes.
		if ((username == null || username.length() == 0) && (lastName == null || lastName.length() == 0)) {
			MessageDialogs.showText(importDialog, "ldap.import.emptyMapping");
			return false;
		}
		else {
			try {
				// Booleans are stored as the strings "true" and "false", the form shutdown
				// compares against.
				remoteUsers.setParameter(messages.getBundleName(), 6, askOverwrite ? "true" : "false");
				remoteUsers.setParameter(messages.getBundleName(), 7, overwrite ? "true" : "false");
				remoteUsers.setParameter(messages.getBundleName(), 8, deleteMissing ? "true" : "false");
				remoteUsers.setParameter(messages.getBundleName(), 16, addGroup);
				remoteUsers.setParameter(messages.getBundleName(), 9, username);
				remoteUsers.setParameter(messages.getBundleName(), 10, password);
				remoteUsers.setParameter(messages.getBundleName(), 11, lastName);
				remoteUsers.setParameter(messages.getBundleName(), 12, firstName);
				remoteUsers.setParameter(messages.getBundleName(), 13, address);
				remoteUsers.setParameter(messages.getBundleName(), 14, terminals);
				remoteUsers.setParameter(messages.getBundleName(), 15, groups);
			}
			catch (Exception ex) {
				// A storage failure is reported but does not stop the import; the task below still
				// starts with the values just entered.
				MessageDialogs.showException(importDialog, ex, "common.error.unexpected");
			}

			LdapImportTask importTask = new LdapImportTask(askOverwrite, overwrite, deleteMissing, addGroup, username, password, lastName, firstName, address, terminals, groups, this.entries, this.collector, remoteUsers, navigator, messages, parentFrame);

			// The dialog is hidden before the task starts. The returned true also makes the
			// dialog's OK handler close it again, which only hides it a second time.
			importDialog.close();
			importTask.startAsync();
			return true;
		}
	}

}
