/*
 * Drives one TerminalAddDialog for either adding a terminal, when terminal is null, or editing an
 * existing one. submit positions the dialog, loads the terminal's current values into it and shows
 * it; the dialog then calls back submitTerminal, onCancel or showHelp. A successful submit writes
 * through I_RemoteAccessControl and then refreshes the TerminalAccessPanel and the UserGroupHost.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteTerminal;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.user.UserGroupController.UserGroupHost;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

/**
 * Terminal Edit controller holds the state and communication between dialog and
 * the worker.
 */
public class TerminalEditController implements
		TerminalAddDialog.TerminalAddListener, ManagementService {

	/**
	 * Constructor for TerminalEditController.
	 */
	TerminalEditController(UserGroupHost controller,
			LocalizedResources strings, I_RemoteTerminal terminal,
			TerminalAccessPanel listener, I_RemoteAccessControl remoteAccess,
			Frame parent) throws Exception {
		super();
		this.terminal = terminal;
		this.messages = strings;
		this.parentListener = listener;
		this.remoteAccess = remoteAccess;
		this.parentPanel = controller;
		this.parentFrame = parent;
		String title;
		if (this.terminal == null) {
			// new terminal
			title = strings.getString("security.terminal.add.title");
		} else {
			// edit terminal
			title = strings.getString("security.terminal.edit.title");
		}
		// The apply button is hidden only when editing.
		this.editor = new TerminalAddDialog(this, strings, title, parent);
		if (this.terminal != null)
			editor.applyButton.setVisible(false);
	}

	/**
	 * This method display the dialog.
	 * 
	 * @param parentWindow
	 *            array whose first element is the window to position dialog on
	 */
	public void submit(Object parentWindow) {
		// parentWindow must be an Object array whose first element is a Window; anything else
		// throws ClassCastException here. Values are loaded before show is called.
		this.ownerWindow = (Window) ((Object[]) parentWindow)[0];
		WindowUtils.centerOn(editor, this.ownerWindow);
		asyncReloadTerminal();
		editor.show();
	}

	/**
	 * This method will hide the dialog.
	 */
	public void closeDialog() {
		editor.hide();
		if (ownerWindow != null && ownerWindow.isVisible()) {
			ownerWindow.requestFocus();
		}
	}

	/**
	 * This method reloads the terminal into the dialog, reporting any error.
	 */
	public void asyncReloadTerminal() {
		// Runs shutdown on the calling thread and shows any remote error over the editor instead
		// of passing it on.
		try {
			shutdown();
		} catch (Exception e) {
			MessageDialogs.showException(editor, e,
					"security.error.terminal.refresh");
		}
	}

	public void shutdown() throws RemoteException, ServerException {
		// Loads the stored id and access into the editor; a new terminal starts with an empty id
		// and access allowed.
		if (terminal != null) {
			editor.setTerminal(terminal.getId(messages.getContext()), terminal
					.hasAccess(messages.getContext()));
		} else {
			editor.setTerminal("", true);
		}
	}

	/**
	 * Help requests from the dialog do nothing.
	 */
	public void showHelp() {
	}

	public void onCancel() {
		closeDialog();
	}

	public void closeDialog4() {
		closeDialog();
	}

	public boolean submitTerminal(String id, boolean allowed) {
		try {
			// A null or empty id is rejected without contacting the server, and false tells the
			// dialog the submit did not happen.
			if (id == null || id.length() <= 0)
				return false;

			// Editing renames first, from the stored id to the new one, and then sets access, so
			// the second call uses the new id.
			if (terminal != null) {
				// edit terminal
				remoteAccess.editTerminal(messages.getContext(), terminal
						.getId(messages.getContext()), id);
				remoteAccess.setTerminalAllowed(messages.getContext(), id,
						allowed);
			} else {
				// add new terminal
				remoteAccess.addTerminal(messages.getContext(), id, false,
						allowed);
			}

			// Refreshes run only after the remote calls succeed; any exception, from them or from
			// the refreshes, is shown and turned into false.
			parentListener.shutdown();
			parentPanel.refreshGroups();
		} catch (Exception e) {
			MessageDialogs
					.showException(editor, e, "security.error.addTerminal");
			return false;
		}
		return true;
	}

	private TerminalAddDialog editor = null;
	private I_RemoteTerminal terminal;
	private LocalizedResources messages;
	private TerminalAccessPanel parentListener;
	private I_RemoteAccessControl remoteAccess;
	private UserGroupHost parentPanel;
	private Window ownerWindow = null;
	private Frame parentFrame;
}
