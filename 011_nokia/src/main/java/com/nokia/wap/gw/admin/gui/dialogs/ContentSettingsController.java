/*
 * Reads three content settings for the current server from the remote content manager into the
 * dialog, and writes back only the ones the user changed. submit records the calling window,
 * creates the dialog once, loads its values through reloadQuietly and opens it. OK saves and
 * closes only if saving succeeds; Cancel and window close just hide the dialog. Each write that
 * returns 1 adds a localized label to a restart-required notice shown after saving.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.I_RemoteContentManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.help.HelpBroker;

/**
 * Content settings controller implementation
 */
public class ContentSettingsController implements ContentSettingsDialog.ContentSettingsListener, ManagementService {
	
	/** The content settings dialog */
	private ContentSettingsDialog dialog = null;

	/** The current window */
	private Window window = null;

	/** The parent frame, if any */
	private Frame frame = null;

	/** The message source */
	private LocalizedResources messages = null;

	/** The remote content manager */
	private I_RemoteContentManager contentManager = null;

	/** The current help source */
	private ContentHelpSource helpSource = null;


	// CONSTRUCTORS

	/**
	 * Constructs a content settings controller
	 * @param helpSource the help source
	 * @param messages the message source
	 * @param contentManager the remote content manager
	 * @param frame the parent frame
	 */
	public ContentSettingsController(ContentHelpSource helpSource, LocalizedResources messages, I_RemoteContentManager contentManager, Frame frame) {
		this.frame = frame;
		this.helpSource = helpSource;
		this.contentManager = contentManager;
		this.messages = messages;
	}

	// METHODS

	/**
	 * Loads content settings
	 * @throws ServerException
	 */
	public void shutdown() throws ServerException, RemoteException {
		
		// load the content settings
		boolean htmlToWML = contentManager.isHTMLtoWMLConversionEnabled(messages.getServerId());
		// Every remote call takes messages.getServerId(), so reads and writes always target the
		// server id held by the message source.
		boolean textToWML = contentManager.isTexttoWMLConversionEnabled(messages.getServerId());
		int errorResponse = contentManager.getErrorResponseHandling (messages.getServerId());
		// The dialog setters run only after all three remote reads succeed, so a failure on any
		// read leaves every field as it was.
		dialog.setConvertHtml(htmlToWML);
		dialog.setConvertText(textToWML);
		dialog.setResponseChoice(errorResponse);
		
	}

	/**
	 * Refreshes the dialog settings
	 */
	public void reloadQuietly() {
		try {
			shutdown();
		}
		catch(Exception exception) {
			// Load failures are shown but not rethrown, so submit still opens the dialog with the
			// values it held before.
			MessageDialogs.showException(dialog,exception,"extension.error.refresh");
		}
	}

	/**
	 * Closes the content settings dialog
	 */
	public void closeDialog() {
		dialog.close();
		if(window != null) {
			window.requestFocus();
			window.repaint();
		}
	}

	// IMPLEMENTATION - ManagementService

	/**
	 * Opens the dialog
	 * @param source the source of the request
	 */
	public void submit(Object source) {

		// get the parameters
		Object[] parameters = (Object[]) source;
		// source must be an Object[] with a Window at index 0, otherwise a ClassCastException or
		// ArrayIndexOutOfBoundsException is thrown.
		window = (Window) parameters[0];

		// create the dialog
		if(dialog == null) {
			// The dialog is created once and reused, and reloadQuietly refreshes its fields on
			// every open.
			dialog = new ContentSettingsDialog(this,messages,frame);
		}

		// open it
		reloadQuietly();
		dialog.open();

	}	

	// INTERNAL METHODS

	/**
	 * Saves the content settings
	 * @return whether the settings were saved
	 */
	public boolean save() {

		/*
		 * Save the settings
		 */
		try {

			boolean convertHtml = dialog.isConvertHtml();
            boolean convertText = dialog.isConvertText();
            int responseChoice = dialog.getResponseChoice();
            
			// check restart
			Vector vector = new Vector();
			// Each setting is read again from the server and written only when it differs from the
			// dialog, so an untouched setting causes no write and no restart notice.
			if(contentManager.isHTMLtoWMLConversionEnabled(messages.getServerId()) != convertHtml) {
				int HTMLtoWMLConv = contentManager.enableHTMLtoWMLConversion(messages.getServerId(),convertHtml);
				// A result of 1 queues this setting's label for the restart notice. For example,
				// turning HTML conversion on with result 1 and changing nothing else gives a
				// notice with one entry.
				if(HTMLtoWMLConv == 1) {
					vector.add(messages.getString("content.setting.html"));
				}
			}
		
			if(contentManager.isTexttoWMLConversionEnabled(messages.getServerId()) != convertText) {
				int TexttoWMLConv = contentManager.enableTexttoWMLConversion(messages.getServerId(),convertText);
				if(TexttoWMLConv == 1) {
					vector.add(messages.getString("content.setting.text"));
				}
			}
			
			if(responseChoice != contentManager.getErrorResponseHandling(messages.getServerId())){
				int errorResponseChoice = contentManager.setErrorResponseHandling(messages.getServerId(),responseChoice);
				if(errorResponseChoice == 1) {
					vector.add(messages.getString("content.setting.response"));
				}
			}
				
			// check server restart required
			if(vector.size() > 0) {
				// This local array hides the messages field for the rest of the block.
				String[] messages = new String[vector.size()];
				vector.copyInto(messages);
				MessageDialogs.showRestartRequired(dialog,messages);
			}

		}
		catch(Exception exception) {
			// Any failure, even one after some settings were already written, shows a generic
			// error and returns false, so onOk keeps the dialog open; writes made before the
			// failure stay in place.
			MessageDialogs.showText(dialog,"common.error.refresh");
			return false;
		}

		return true;
	}

	// IMPLEMENTATION - ContentSettingsDialog.ContentSettingsListener

	/**
	 * Handles an ok event
	 */
	public void onOk() {
		if(save()) {
			closeDialog();
		}
	}

	/**
	 * Handles a cancel event
	 */
	public void onCancel() {
		closeDialog();
	}

	/**
	 * Handles a help event
	 */
	public void onHelp() {
		// Sets the broker's current ID to "content"; the program's ContextHelpBroker shows its help
		// window on that call.
		helpSource.getHelpBroker().setCurrentID("content");
	}

	public void close() {
		closeDialog();
	}

	// INNER CLASSES


	/**
	 * Interface for help source
	 */
	public interface ContentHelpSource {
		/**
		 * Returns the help broker
		 * @return the help broker
		 */
		HelpBroker getHelpBroker();
	}

}
