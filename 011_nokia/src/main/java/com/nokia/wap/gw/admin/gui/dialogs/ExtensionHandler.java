/*
 * Shows a RemoveSessionsDialog on request and handles its events. submit records the calling
 * window, creates the dialog once, then reuses and opens it. Closing hides the dialog and gives
 * focus back to the recorded window. Submitting the form shows a message and then closes the
 * dialog.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;

import javax.help.HelpBroker;

/**
 * Extension dialog controller implementation
 */
public class ExtensionHandler implements RemoveSessionsDialog.RemoveSessionsListener, ManagementService{

	/** The dialog */
	private RemoveSessionsDialog dialog = null;

	/** The current window */
	private Window window = null;	

	/** The parent frame, if any */
	private Frame frame = null;

	/** The message source */
	private LocalizedResources messages = null;
	
	/** Window listener */
	MainWindow.Listener listener = null;
	
	// CONSTRUCTORS

	/**
	 * Constructs the controller
	 * @param listener the window listener
	 * @param messages the message source
	 * @param frame the parent frame
	 */
	public ExtensionHandler(MainWindow.Listener listener, LocalizedResources messages, Frame frame) {
		this.frame = frame;
		this.listener = listener;
		this.messages = messages;
	}

	// METHODS

	/**
	 * Loads the settings; there is nothing to load here.
	 * @throws ServerException
	 */
	public void shutdown() throws ServerException {
		
	}

	/**
	 * Refreshes the dialog settings
	 */
	public void reloadQuietly() {
		try {
			shutdown();
		}
		catch(Exception exception) {
			// Any exception from shutdown is reported against the dialog rather than propagated,
			// so submit still goes on to open it.
			MessageDialogs.showException(dialog,exception,"extension.error.refresh");
		}
	}

	/**
	 * Closes the dialog
	 */
	public void closeDialog() {
		// This needs a prior submit, because dialog stays null until then.
		dialog.close();
		// The caller may have passed a null window, and in that case focus is not moved.
		if(window != null) {
			window.requestFocus();
			window.repaint();
		}
	}
	
	// IMPLEMENTATION - ManagementService

	/**
	 * Opens the dialog
	 * @param source the parent source of the request
	 */
	public void submit(Object source) {

		// get the parameters
		Object[] parameters = (Object[]) source;
		// source must be an Object[] whose first element is a Window. Otherwise a
		// ClassCastException or ArrayIndexOutOfBoundsException is thrown before any dialog exists.
		window = (Window) parameters[0];

		// create dialog
		if(dialog == null) {
			// The dialog is created on the first submit and reused after that, so its state
			// carries over between openings.
			dialog = new RemoveSessionsDialog(this,messages,frame);
		}

		// open it
		reloadQuietly();
		dialog.open();

	}
	
	// IMPLEMENTATION - RemoveSessionsDialog.RemoveSessionsListener

	/**
	 * Closes the dialog
	 */
	public void close() {
		closeDialog();
	}

	/**
	 * Handles help
	 */
	public void onHelp() {
	}

	/**
	 * Handles submission of the form
	 */
	public void onSubmit() {
			MessageDialogs.showMessageWithTitle(dialog,"common.message.remove.title","common.message.remove.title");
			// The message is shown before the dialog is hidden, so it appears over the
			// still-visible dialog.
			closeDialog();
	}

	// INNER CLASSES
	
	public interface HelpSource {
		HelpBroker getHelpBroker();
	}
}
