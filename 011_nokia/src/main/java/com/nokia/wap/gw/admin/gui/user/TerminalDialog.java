/*
 * Collects a terminal id and a trusted flag in a dialog laid out by AddTerminalDialog, and hands
 * them to a TerminalListener. OK reads the two inputs and calls addTerminal, and closes through
 * finishDialog only when that call returns true. Cancel closes directly, and Enter in the id field
 * submits the same way OK does. Exceptions from the listener during OK are shown in a message
 * dialog instead of leaving the event handler.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * View component for entering a terminal id and its trusted flag.
 */
public class TerminalDialog extends AddTerminalDialog
{
	/**
	 * Listener for responding to user actions.
	 */
	interface TerminalListener extends DialogListener
	{
		/**
		 * Add the entered terminal.
		 * @param a_terminalId Terminal id.
		 * @param a_isTrusted Whether the terminal is trusted.
		 * @return true if the dialog may be closed.
		 */
		boolean addTerminal( String a_terminalId, boolean a_isTrusted );

		/**
		 * Close this dialog and forget it.
		 */
		void finishDialog();

		/**
		 * Open help context window for the dialog.
		 */
		void showHelp();
	}

	private TerminalListener listener;  ///< Listener for user actions.
	private LocalizedResources messages;

	/**
	 * Constructor builds the dialog.
	 * @param a_listener Callback reference.
	 * @param a_resources Resources for displaying messages in the user's locale.
	 * @param a_parent Parent of this edit window.
	 */
	TerminalDialog( TerminalListener a_listener, LocalizedResources a_resources,
					Frame a_parent )
	{
		super(a_parent);
		applyStrings( a_resources );
		listener = a_listener;

		// Links the label to the field, so the label's mnemonic moves focus into the id field.
		terminalIdLabel.setLabelFor(terminalIdField);
		// These are set after applyStrings, so these fixed characters are the mnemonics in effect
		// whatever localize assigned.
		terminalIdLabel.setDisplayedMnemonic('i');
		trustedBox.setMnemonic('t');

		WindowUtils.decorateDialog( this );

		// Fixed start position. TerminalDialogPresenter.open re-centres the dialog with
		// WindowUtils.centerOn before showing it.
		setLocation(550,350);
		// OK is the default button, so Enter submits the entry.
		getRootPane().setDefaultButton(okButton);
	}

	/**
	* Apply strings for retrieved resource bundle, taking locale into
	* account. Set the dialog's title and all text and Mnemonics for
	* all subcomponents.
	* @param a_res Resource bundle for the dialog.
	   see java.util.ResourceBundle
	*/
	private void applyStrings( LocalizedResources a_res )
	{
		messages = a_res;
		setTitle( messages.getString("user.terminal.title") );

		messages.localize( terminalIdLabel, "user.terminal.label.id" );
		messages.localize( trustedBox, "user.terminal.check.trusted" );
		messages.localize( okButton, "common.button.ok" );
		messages.localize( cancelButton, "common.button.cancel" );
	}

	/**
	 * Gets called when this dialog needs to be shown by the manager.
	 */
	public void showDialog() {
		setVisible(true);
		// Focus is requested after the current event completes, so it lands once the dialog is
		// visible.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				okButton.requestFocus();
			}
		});
	}

	/**
	 * Gets called when this dialog is about to be removed from the manager.
	 */
	public void hideDialog() {
		setVisible(false);
	}

	/**
	 * Callback from user's request to Help button.
	 * @param a_event Help button action event.
	 */
	void onHelp( ActionEvent a_event )
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			listener.showHelp();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Callback from user's request to Cancel button.
	 * @param a_event Cancel button action event.
	 */
	void onCancel( ActionEvent a_event )
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			listener.finishDialog();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Callback from user's request to OK button.
	 * @param a_event OK button action event.
	 */
	void onOk( ActionEvent a_event )
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			// The id is passed on exactly as typed; there is no trimming and no empty check here.
			String terminalId = terminalIdField.getText();
			boolean isTrusted = trustedBox.isSelected();
			
			// When addTerminal returns false, the dialog stays open for correction.
			if ( listener.addTerminal(terminalId, isTrusted) )
				listener.finishDialog();
		}
		catch( Exception ex )
		{
			MessageDialogs.showException( this, ex, "user.error.terminal" );
		}
		finally { setCursor(Cursor.getDefaultCursor()); }
	}

	/**
	 * Callback from the terminal id field's action (Enter in the field).
	 * @param a_event Terminal id field action event.
	 */
	void onTerminalIdAction( ActionEvent a_event )
	{
		// Enter in the id field submits through onOk, using a synthetic OK event.
		// addTerminal receives the box's state at that moment.
		onOk(new ActionEvent(okButton, ActionEvent.ACTION_PERFORMED, "ActionCommand"));
	}
}
