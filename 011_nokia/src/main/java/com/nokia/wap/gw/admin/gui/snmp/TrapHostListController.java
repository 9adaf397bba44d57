/*
 * Controls the SNMP trap host list dialog. submit opens the dialog and fills it from the remote
 * manager; editHost and addHost open a TrapHostEditController seeded with a host or with
 * none; removeHost deletes a host after the user confirms. The edit controller calls back
 * refreshTrapHosts after a save and getHelpBroker for help, so the list is always reloaded from
 * the server and never changed locally. refreshTrapHosts wraps shutdown, which does nothing until
 * the dialog has been created.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

import javax.help.HelpBroker;

/**
 * The controller for the SNMP trap host list panel. It manages the list of trap
 * hosts and can launch the editor for their creation or modification.
 */
public class TrapHostListController implements SnmpTrapHostDialog.TrapHostListener,
		TrapHostEditController.TrapHostEditOwner, ManagementService {
	// The panel being displayed.
	private SnmpTrapHostDialog listPanel = null;

	private I_RemoteSNMPManager remoteManager;
	private LocalizedResources session;

	// The parent frame for the dialogs.
	private Frame frame;
	// The parent that launched the list editor.
	private TrapHostHelpProvider owner;

	/**
	 * Focus target when the dialog closes; falls back to the parent frame when submit gets no
	 * parameters.
	 */
	private Window window = null;

	/**
	 * Construct the controller.
	 * 
	 * @param owner
	 *            The owner that provides the help broker.
	 * @param session
	 *            The user session and localization.
	 * @param remoteManager
	 *            The remote interface to the Proxy.
	 * @param frame
	 *            The frame for the dialogs and error dialogs.
	 */
	public TrapHostListController(TrapHostHelpProvider owner,
			LocalizedResources session, I_RemoteSNMPManager remoteManager,
			Frame frame) {
		// Save context.
		this.owner = owner;
		this.remoteManager = remoteManager;
		this.frame = frame;
		this.session = session;
	}

	/**
	 * Launch the trap host dialog.
	 * 
	 * @param params
	 *            The parameters are an array as follows: params[0] The window that requested the dialog.
	 */
	public void submit(Object params) {
		// Set the window to return focus to before returning.
		Object[] paramArray = (Object[]) params;
		// A null params value is accepted here, and the frame then receives focus when the dialog
		// closes.
		if (paramArray != null) {
			window = (Window) paramArray[0];
		} else {
			window = frame;
		}

		// Create the dialog if needed.
		if (listPanel == null) {
			// Built once and reused across submits.
			listPanel = new SnmpTrapHostDialog(this, session, frame);
		}
		// Display the dialog to the user.
		listPanel.open();
		// Load the trap hosts.
		refreshTrapHosts();
	}

	/**
	 * Close the trap configuration dialog.
	 */
	public void closeDialog() {
		// Undisplay the list dialog, if any.
		if (listPanel != null) {
			listPanel.close();
		}
		// Return focus to the window that opened the dialog.
		if (window != null) {
			// Focus is requested and a repaint is triggered whenever an opener is set, whether or
			// not it is showing.
			window.requestFocus();
			window.repaint();
		}
	}

	/**
	 * Show context help from the trap configuration panel.
	 */
	public void showHelp() {
		owner.provideHelp().setCurrentID("snmptraphost");
	}

	/**
	 * Update the list of hosts.
	 */
	public void refreshTrapHosts() {
		try {
			// Remote errors are shown with the refresh error key and are not thrown.
			shutdown();
		} catch (Exception e) {
			// Notify the user about a refresh error.
			MessageDialogs.showException(listPanel, e, "config.error.refresh");
		}
	}

	/**
	 * Load the trap hosts configured on the Proxy into the list dialog.
	 * 
	 * @throws ServerException
	 *             See the Proxy exception hierarchy for possible reasons.
	 * @throws RemoteException
	 *             If a communication error occurs with the remote server.
	 */
	public void shutdown() throws RemoteException, ServerException {
		// Don't update if the panel hasn't been created.
		if (listPanel == null) {
			// A refresh before the first submit therefore does nothing.
			return;
		}
		// Get the current list of trap hosts configured on the Proxy.
		I_SnmpTrapHost[] trapHosts = remoteManager.getTrapHosts(session.getSessionId());
		// Populate the host list with the new array.
		listPanel.setHosts(trapHosts);
	}

	/**
	 * Open the trap host dialog because the 'edit' button was clicked for the given host.
	 * 
	 * @param trapHost
	 *            The currently selected item in the list.
	 */
	public void editHost(I_SnmpTrapHost trapHost) {
		// Each edit creates a fresh editor controller; the list dialog is passed as the window to
		// position against and to return focus to.
		try {
			new TrapHostEditController(remoteManager, session, trapHost, this,
					frame).show(new Object[] { listPanel });
		} catch (Exception e) {
			// Errors from building or showing the editor are reported and do not close the list.
			MessageDialogs.showException(listPanel, e, "common.error.unexpected");
		}
	}

	/**
	 * Open the trap host editor with no host selected for a 'new' operation.
	 */
	public void addHost() {
		// Create a trap host editor that contains no selected host.
		new TrapHostEditController(remoteManager, session, null,
				this, frame).show(new Object[] { listPanel });
	}

	/**
	 * Remove the given trap host after the user confirms it.
	 * 
	 * @param trapHost
	 *            The host to be removed.
	 */
	public void removeHost(I_SnmpTrapHost trapHost) {
		try {
			// Confirm the removal.
			int answer = MessageDialogs.confirmRemoveItem(listPanel, "common.noun.trap",
					trapHost.getAddress(), false);
			// Only an answer of 0 from the confirmation goes ahead; any other answer leaves the
			// host in place.
			if (answer == 0) {
				// Get the session so it can be passed to the remote service.
				remoteManager.removeTrapHost(session.getSessionId(), trapHost
						.getAddress());
				// Refresh the list.
				refreshTrapHosts();
			}

		} catch (Exception e) {
			// Report errors.
			MessageDialogs.showException(listPanel, e, "common.error.remove");
		}
	}

	/**
	 * Close the trap configuration dialog (same as closeDialog).
	 */
	public void close() {
		// Behaves exactly as closeDialog.
		closeDialog();
	}

	/**
	 * Return the HelpBroker for the SNMP managment panel.
	 * 
	 * @return The HelpBroker for context sensitive help.
	 */
	public HelpBroker getHelpBroker() {
		// Passes on the owner's broker, which the edit controller casts to ContextHelpBroker.
		return owner.provideHelp();
	}

	/**
	 * The owner of the controller, which provides the help broker.
	 */
	public interface TrapHostHelpProvider {
		/**
		 * The implementor must return a reference to the main HelpBroker.
		 * 
		 * @return The main help broker for the administration GUI.
		 */
		HelpBroker provideHelp();
	}
}
