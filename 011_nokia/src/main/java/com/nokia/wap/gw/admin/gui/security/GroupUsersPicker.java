/*
 * Shows a GroupAddUsersDialog from the static openDialog and returns the users it chose. The
 * dialog reports its choice through addUsers, which only stores the array; openDialog reads result
 * right after showDialog returns, so closing or cancelling without addUsers returns null.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.main.ContextHelpBroker;
import com.nokia.wap.gw.admin.gui.user.UserInfo;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

import javax.help.HelpBroker;

public class GroupUsersPicker implements GroupAddUsersDialog.ListCallbacks {

	/**
	 * Supplies the help broker; showHelp casts it to ContextHelpBroker, so a broker of another
	 * type throws ClassCastException.
	 */
	public interface HelpHost {
		HelpBroker getHelpBroker();
	}

	/**
	 * Constructor for GroupUsersPicker.
	 */
	private GroupUsersPicker(HelpHost host, LocalizedResources strings,
			Frame parent) {
		super();
		this.host = host;
		this.messages = strings;
		this.parentFrame = parent;
	}

	/**
	 * This method will open the dialog.
	 */
	static UserInfo[] openDialog(HelpHost host,
			LocalizedResources messages, UserInfo[] users, String title, Frame parent,
			Window ownerWindow) throws RemoteException, ServerException {
		// A new controller and dialog are made on every call, so no choice carries over between
		// calls.
		GroupUsersPicker controller = new GroupUsersPicker(host, messages,
				parent);
		controller.result = null;
		controller.dialog = new GroupAddUsersDialog(controller, messages,
				title, parent);
		controller.dialog.setUsers(users);
		WindowUtils.centerOn(controller.dialog, ownerWindow);
		controller.dialog.showDialog();
		if (ownerWindow != null && ownerWindow.isVisible()) {
			ownerWindow.requestFocus();
		}

		return controller.result;
	}

	public void closeDialog() {
		// Hiding and then disposing means this dialog is not shown again.
		dialog.hideDialog();
		dialog.dispose();
	}

	public void showHelp() {
		((ContextHelpBroker) host.getHelpBroker()).showInDialog(
				"addusersfromgroup", dialog);
	}

	public void onCancel() {
		closeDialog();
	}

	public void close() {
		closeDialog();
	}

	public boolean addUsers(UserInfo[] users) {
		try {
			// Keeps the caller's array as given; it becomes openDialog's return value.
			this.result = users;
		} catch (Exception e) {
			MessageDialogs.showException(dialog, e,
					"common.error.unexpected");
			return false;
		}
		return true;
	}

	private GroupAddUsersDialog dialog = null;

	private LocalizedResources messages;
	private Frame parentFrame;
	private UserInfo[] result;
	private HelpHost host;
}
