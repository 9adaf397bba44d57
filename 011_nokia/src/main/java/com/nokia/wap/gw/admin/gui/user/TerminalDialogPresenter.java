/*
 * Runs the terminal dialog and turns its input into a TerminalInfo for the caller. open builds a
 * presenter and a TerminalDialog that reports back to it, shows the dialog, and then returns
 * whatever addTerminal stored in result. dismiss and finishDialog both hide and dispose the
 * dialog. A new presenter is made for every open call, so each call starts with a null result.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.Window;

import javax.help.HelpBroker;

/**
 * Controller component which acts as listener for actions in
 * the terminal dialog and in turn invokes responses on that dialog.
 */
public class TerminalDialogPresenter
	implements TerminalDialog.TerminalListener
{
	/**
	 * Listeners may know how to find the help framework
	 */
	public interface HelpProvider
	{
		/**
		 * Retrieve the help broker for this locale.
		 * @return Application's help broker.
		 */
		HelpBroker getHelpBroker();
	}

	private TerminalDialog dialog = null;	///< View component of the dialog.
	private LocalizedResources messages;
	/**
	 * Stays null unless addTerminal runs, and open returns it unchanged.
	 */
	private TerminalInfo result = null;
	private Frame owner;
	private HelpProvider helpProvider;

	/**
	 * Constructor build components in the model.
	 * @param a_helpProvider Provider of the help broker.
	 * @param a_resources Resources for displaying messages in the user's locale.
	 * @param a_parent Parent of this edit window.
	 */
	private TerminalDialogPresenter( HelpProvider a_helpProvider, LocalizedResources a_resources,
									Frame a_parent )
	{
		helpProvider = a_helpProvider;
		owner = a_parent;
		messages = a_resources;
	}

	/**
	 * Convenience method constructs the model and presents the dialog.
	 * @param a_helpProvider Provider of the help broker.
	 * @param a_resources Resources for displaying messages in the user's locale.
	 * @param a_parent Parent of this edit window.
	 * @param a_centeredOn Null or a window to center this window in.
	 * @return The entered terminal, or null if none was entered.
	 */
	public static TerminalInfo open( HelpProvider a_helpProvider, LocalizedResources a_resources, Frame a_parent, Window a_centeredOn )
	{
		TerminalDialogPresenter presenter = new TerminalDialogPresenter(
				a_helpProvider, a_resources, a_parent );
		// The dialog is created after the presenter so it can take the presenter as its listener.
		// presenter.dialog must be set before any callback closes the dialog.
		presenter.dialog = new TerminalDialog( presenter, a_resources, a_parent );
		WindowUtils.centerOn( presenter.dialog, a_centeredOn );
		// result is read right after this call returns, so it holds a terminal only if addTerminal
		// ran before showDialog returned.
		presenter.dialog.showDialog();
		// Focus goes back to the centring window only if it is still showing.
		if( a_centeredOn != null && a_centeredOn.isVisible() )
			a_centeredOn.requestFocus();
		return presenter.result;
	}


	/**
	 * Close the dialog and free all its resources
	 */
	public void closeDialog()
	{
		// Hides the dialog and then disposes it. This class never shows the same dialog object
		// again.
		dialog.hideDialog();
		dialog.dispose();
	}

	/**
	 * Respond to request to show help context window.
	 */
	public void showHelp()
	{
		
		// Always points the help broker at the "intro" topic, fetching the broker afresh on every
		// call.
		helpProvider.getHelpBroker().setCurrentID("intro");
	}

	/**
	 * Stores the entered terminal as the result of the dialog.
	 * @param a_terminalId Terminal id.
	 * @param a_isTrusted Terminal is trusted.
	 * @return The operation is successful.
	 */
	public boolean addTerminal( String a_terminalId, boolean a_isTrusted )
	{
		// Always succeeds and replaces any earlier result. The id is not checked here, and the
		// constructor marks the terminal allowed.
		result = new TerminalInfo(a_terminalId, a_isTrusted);
		return true;
	}


	/**
	 * Respond to request to hide this window.
	 */
	public void dismiss()
	{
		closeDialog();
	}

	/**
	 * Respond to request to close this window and forget the dialog.
	 */
	public void finishDialog()
	{
		closeDialog();
	}

}
