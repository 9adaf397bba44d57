/*
 * Runs the SNMP agent configuration window. submit builds the dialog once, loads the agent
 * settings and counters from the remote manager through refresh and shutdown, and then opens the
 * dialog. validateAndSave checks the port, writes only the settings that differ from the server,
 * and reloads. closeDialog2 starts or stops the agent and passes the new state to the dialog.
 * setAgentRunning switches a refreshing flag shared with a background StatisticsRefreshThread,
 * which pulls statistics once a second while the flag is true, backs off to once a minute after an
 * error, and ends once the flag goes false.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

import javax.help.HelpBroker;

/**
 * The controller for the SNMP agent configuration window. The controller launches the
 * configuration panel and manages the agent and its statistics.
 */
public class SnmpConfigController implements SnmpConfigDialog.SnmpConfigCallbacks,
		ManagementService {
	/**
	 * Created on the first submit and reused after that; most methods use it directly, so they
	 * need submit to have run first.
	 */
	private SnmpConfigDialog configPanel = null;
	private I_RemoteSNMPManager remoteManager;

	// The owner that provides the help broker.
	private MainHelpProvider owner;
	/**
	 * Parent for the dialog, and the anchor it is positioned against when it is created.
	 */
	private Frame frame;

	// The frame that opened this panel.
	private Window window;
	/**
	 * Supplies the session id that every remote call takes.
	 */
	private LocalizedResources session;

	/**
	 * Shared with the refresh thread, which reads it on every loop; true means statistics are
	 * being polled. Only setAgentRunning changes it.
	 */
	private volatile boolean refreshing = false;

	// The thread for asynchronously refreshing the statistics.
	private StatisticsRefreshThread refreshThread = null;

	// The collection interval (1s or 1,000ms).
	private static final int REFRESH_INTERVAL = 1000;

	// If there is an error refreshing statistics,
	// try again quite infrequently (60s or 60,000ms).
	private static final int ERROR_REFRESH_INTERVAL = 60000;

	/**
	 * Construct the controller.
	 * 
	 * @param owner
	 *            The provider of the help broker.
	 * @param session
	 *            The user session and localization.
	 * @param remoteManager
	 *            The remote interface to the Proxy.
	 * @param parent
	 *            The parent frame for the panel and error dialogs.
	 */
	public SnmpConfigController(MainHelpProvider owner,
			LocalizedResources session, I_RemoteSNMPManager remoteManager,
			Frame parent) {
		// Save context.
		this.owner = owner;
		this.session = session;
		this.remoteManager = remoteManager;
		this.frame = parent;
	}

	/**
	 * Launch the configuration dialog.
	 * 
	 * @param params
	 *            The parameters are an array as follows: params[0] The window that requested the panel.
	 */
	public void submit(Object params) {
		// Throws unless params is an Object array whose first element is a Window.
		Object[] paramArray = (Object[]) params;

		// Create the panel if needed.
		if (configPanel == null) {
			configPanel = new SnmpConfigDialog(this, session, frame);
			// Positioned only when the dialog is created, so a dialog the user has moved keeps its
			// place on later submits.
			WindowUtils.positionWindow(configPanel, frame, 6);
		}

		// Updated on each submit, so focus returns to the latest opener.
		window = (Window) paramArray[0];
		// Get all config detail
		refresh();
		// Display the panel to the user.
		configPanel.open();
	}

	/**
	 * Close the configuration panel.
	 */
	public void closeDialog() {
		// Undisplay the current configuration dialog, if any.
		if (configPanel != null) {
			// Before the first submit there is no dialog, and this step does nothing.
			hidePanel();
		}
		// Return focus to the window that opened the panel.
		if (window != null) {
			// A hidden opener is left alone.
			if (window.isVisible()) {
				window.requestFocus();
				// Show the window that launched the configuration dialog.
				window.repaint();
			}
		}
	}

	/**
	 * Close the configuration panel (required by interface but is the same as closeDialog).
	 */
	public void close() {
		// Behaves exactly as closeDialog.
		closeDialog();
	}

	/**
	 * Close the configuration panel (same as closeDialog).
	 */
	public void toggleAgent() {
		// Closes the dialog without touching the agent; starting and stopping the agent is done by
		// closeDialog2.
		closeDialog();
	}

	/**
	 * Start or stop the agent.
	 */
	public void closeDialog2() {
		// Needs configPanel, so it must follow submit; any remote failure is shown with the apply
		// error key.
		try {
			// Get the session so it can be passed to the remote services.
			String session_id = session.getSessionId();
			// Start or stop the agent depending on its current state.
			if (remoteManager.isSnmpAgentRunning(session_id)) {
				// The current state is queried on each call, so two quick calls stop the agent and
				// then start it again.
				remoteManager.stopSnmpAgent(session_id);
			} else {
				remoteManager.startSnmpAgent(session_id);
			}

			// Reset the agent state because it may have changed.
			configPanel.setRunningState(remoteManager.isSnmpAgentRunning(session_id));
		} catch (Exception e) {
			// Show error if there is one.
			MessageDialogs.showException(configPanel, e, "config.error.apply");
		}
	}

	/**
	 * Display the help topic for the SNMP agent configuration.
	 */
	public void showHelp() {
		// Sets the current topic on the help broker returned by the owner.
		owner.provideHelp().setCurrentID("snmpagent");
	}

	/**
	 * Return the HelpBroker for dialogs.
	 * 
	 * @return The broker instance.
	 */
	public HelpBroker getHelpBroker() {
		// Returns the owner's broker on every call without keeping it.
		return owner.provideHelp();
	}

	/**
	 * Set the running state of the SNMP agent. If it is running, then start collecting the statistics
	 * from it. Otherwise, stop.
	 * 
	 * @param isRunning
	 *            Whether the Proxy's SNMP agent is running.
	 */
	public void setAgentRunning(boolean isRunning) {
		// Nothing to do if the agent state is the same.
		if (isRunning != refreshing) {
			// Reached only when the new state differs from the flag. Example: with the flag false,
			// setAgentRunning(true) sets it and starts a thread, and a second true call does
			// nothing.
			if (isRunning) {
				// Now refreshing the status.
				refreshing = true;
				// Start a new thread.
				if (refreshThread == null || (!refreshThread.isAlive())) {
					// A thread is created only if none exists or the previous one has ended. If
					// the flag is switched off and on again before the old thread notices, that
					// thread is still alive and simply keeps polling.
					refreshThread = new StatisticsRefreshThread(this);
					refreshThread.start();
				}
			} else {
				// Only lowers the flag; the thread stops on its own after its current sleep and
				// check, at most one interval later.
				refreshing = false;
			}
		}
	}

	/**
	 * Update the properties of the configuration panel.
	 */
	public void refresh() {
		// Errors from loading the settings or the statistics are reported here and not thrown, so
		// submit goes on to open the dialog.
		try {
			// shutdown loads the whole configuration and the statistics; refresh is the wrapper
			// that catches its errors.
			shutdown();
		} catch (Exception e) {
			// Notify the user about a refresh error.
			MessageDialogs.showException(configPanel, e,
					"snmp.config.error.refresh");
		}
	}

	/**
	 * Hide the current configuration panel.
	 */
	public void hidePanel() {
		// Requires configPanel to exist.
		configPanel.close();
	}

	/**
	 * Load the agent configuration and statistics into the configuration panel.
	 * 
	 * @throws ServerException
	 *             See the Proxy exception hierarchy for possible reasons.
	 * @throws RemoteException
	 *             If a communication error occurs with the remote server.
	 */
	public void shutdown() throws ServerException, RemoteException {
		// Get the session so it can be passed to the remote service.
		String session_id = session.getSessionId();
		// Get the running state of the agent.
		boolean agentIsRunning = remoteManager.isSnmpAgentRunning(session_id);
		// Get the automatic start-up state of the agent.
		boolean autoStartEnabled = remoteManager.isAutomaticStartEnabled(session_id);
		// Get the status of traps for authentication failure.
		boolean authTrapsEnabled = remoteManager.isAuthenticationTrapsEnabled(session_id);
		// Get the agent's port.
		int port = remoteManager.getRequestPort(session_id);
		// Get the agent's system name.
		String sysName = remoteManager.getSysName(session_id);
		// Get the agent's system description.
		String sysDescr = remoteManager.getSysDescription(session_id);
		// Get the agent's system location.
		String sysLoc = remoteManager.getSysLocation(session_id);
		// Get the agent's system contact.
		String sysCon = remoteManager.getSysContact(session_id);
		// All values on the SNMP panels is obtained from the remote service.
		configPanel.setGeneralValues(agentIsRunning, autoStartEnabled, authTrapsEnabled, port,
				sysName, sysDescr, sysLoc, sysCon);

		// Load the statistics values for the baseline.
		refreshStatistics();
	}

	/**
	 * Validate input and apply changes for the configuration panel.
	 * 
	 * @param autoStart
	 *            The auto start-up state of the agent.
	 * @param traps
	 *            The state of traps for authentication failures.
	 * @param port
	 *            The SNMP request reponse port.
	 * @param sysName
	 *            The agent's system name.
	 * @param sysDescr
	 *            The agent's system description.
	 * @param sysLoc
	 *            The agent's system location.
	 * @param sysCon
	 *            The agent's system contact.
	 * @return true if the input validated and changes applied successfully.
	 */
	public boolean validateAndSave(boolean autoStart, boolean traps, String port,
			String sysName, String sysDescr, String sysLoc, String sysCon) {
		// Any remote failure, or a null text value that makes equals throw, ends in the message
		// below and a return of false.
		try {
			// Get the session so it can be passed to the remote service.
			String session_id = session.getSessionId();
			// Validate that port is a non-negative number.
			int newPort;
			try {
				// Example: "8000" gives 8000, while "-1" or "abc" is reported inside parsePort and
				// ends the save with false before anything is written.
				newPort = parsePort(port, "snmp.config.error.port.type",
						"snmp.config.error.port.message");
			} catch (Exception pe) {
				// Just return. The parsePort method has already
				// notified the user about the error.
				return false;
			}

			// Modify the agent's automatic start-up state if it has changed.
			if (remoteManager.isAutomaticStartEnabled(session_id) != autoStart) {
				// Each flag is written only when the server value differs, so unchanged settings
				// cause no write.
				remoteManager.setAutomaticStartEnabled(session_id, autoStart);
			}

			// Modify the agent's state for authentication traps if it has changed.
			if (remoteManager.isAuthenticationTrapsEnabled(session_id) != traps) {
				// Same rule as for automatic start: written only when the server value differs.
				remoteManager.setAuthenticationTrapsEnabled(session_id, traps);
			}

			// Modify the agent's port and system name,
			// description, location, and contact if any
			// of them has a new value.
			if (newPort != remoteManager.getRequestPort(session_id)
					|| !sysName.equals(remoteManager.getSysName(session_id))
					|| !sysDescr.equals(remoteManager.getSysDescription(session_id))
					|| !sysLoc.equals(remoteManager.getSysLocation(session_id))
					|| !sysCon.equals(remoteManager.getSysContact(session_id))) {
				// The port and the four system strings go in one call, so a change to any one of
				// them sends all five.
				remoteManager.setConfig(session_id, newPort, sysName, sysDescr, sysLoc,
						sysCon);
			}

			// Refresh the configuration (and statistics) panel.
			refresh();

		} catch (Exception e) {
			// Show error if there is one.
			MessageDialogs.showException(configPanel, e, "config.error.apply");
			// false means the changes were not all applied; any setting written before the failure
			// stays written.
			return false;
		}
		// Also returned when the reload in refresh fails, because refresh shows that error itself.
		return true;
	}

	/**
	 * Refresh the statistics on the SNMP configuration panel.
	 * 
	 * @throws ServerException
	 *             See the Proxy exception hierarchy for possible reasons.
	 * @throws RemoteException
	 *             If a communication error occurs with the remote server.
	 */
	private void refreshStatistics() throws ServerException, RemoteException {
		// Get the session so it can be passed to the remote service.
		String session_id = session.getSessionId();
		// All statistics values on the SNMP configuration panel
		// are obtained via the remote SNMP interface.
		long[] stats = remoteManager.getSNMPStatistics(session_id);

		// Obtain the stats individually from the array
		long snmpInPackets = stats[0];
		// The array must hold at least seven counters in this order; a shorter array throws
		// ArrayIndexOutOfBoundsException, which the callers report as a refresh error.
		long snmpInErrors = stats[1];
		long snmpOutPackets = stats[2];
		long snmpOutTraps = stats[3];
		long snmpInGetRequests = stats[4];
		long snmpInGetNextRequests = stats[5];
		long snmpInSetRequests = stats[6];
		// Set the statistics.
		configPanel.setStatisticsValues(snmpInPackets, snmpInErrors, snmpOutPackets,
				snmpOutTraps, snmpInGetRequests, snmpInGetNextRequests, snmpInSetRequests);
	}

	/**
	 * Parse an integer from a string input and report an error if the input is negative.
	 * 
	 * @param input
	 *            The input string.
	 * @param type
	 *            The resource key for the type of input being parsed.
	 * @param message
	 *            The resource key for the message detail.
	 * @return The integer if the input is a non-negative integer. Otherwise, an error is reported and an
	 *         exception is thrown.
	 * @throws Exception
	 *             If the input is an invalid number.
	 */
	private int parsePort(String input, String type, String message) throws Exception {
		// Parse the integer.
		int port;
		try {
			// An empty string, or text with surrounding spaces, makes parseInt throw
			// NumberFormatException.
			port = Integer.parseInt(input);
		} catch (NumberFormatException e) {
			// Concatenating with "" turns a null input into the text null in the message.
			MessageDialogs.showInvalidValueWithDetail(configPanel, type, "" + input,
					"config.error.number.format");
			// Rethrown so the caller stops after the message; validateAndSave catches it and
			// returns false.
			throw e;
		}
		// Notify the user of an error if the number is negative.
		if (port < 0) {
			MessageDialogs.showInvalidValueWithDetail(configPanel, type, "" + port, message);
			// A plain Exception carries no detail, because the user has already been told. Only
			// negative values are rejected here; any other int passes.
			throw new Exception();
		}
		return port;
	}

	/**
	 * The owner of the controller, which provides the help broker.
	 */
	public interface MainHelpProvider {
		/**
		 * The implementor must return a reference to the main HelpBroker.
		 * 
		 * @return The main help broker for the administration GUI.
		 */
		HelpBroker provideHelp();
	}

	/**
	 * The thread for collecting statistics while the SNMP agent is running.
	 */
	private static class StatisticsRefreshThread extends Thread {
		// The parent controller of this thread.
		private final SnmpConfigController controller;

		// Create the thread.
		private StatisticsRefreshThread(SnmpConfigController controller) {
			this.controller = controller;
		}

		/**
		 * Run the thread. The refreshing flag indicates when to stop refreshing.
		 */
		public void run() {
			// Starts at one second; the first fetch happens only after a full sleep.
			int sleepTime = REFRESH_INTERVAL;
			// Refresh the statistics until refreshing is switched off.
			while (controller.refreshing) {
				try {
					// Sleeping before fetching means a flag switched off during the sleep is seen
					// before another remote call is made.
					Thread.sleep(sleepTime);
					// Refresh the statistics only if still refreshing.
					if (controller.refreshing) {
						// Runs on this background thread and updates the panel from here.
						controller.refreshStatistics();
					}
					// If there was an error and it was resolved so the interval
					// is back to 1 second.
					sleepTime = REFRESH_INTERVAL;
				} catch (InterruptedException e) {
					// An interrupt ends polling even while the flag is still true.
					System.out.println("StatisticsRefreshThread interrupted");
					e.printStackTrace();
					// Exit.
					break;
				} catch (Exception e) {
					// Notify the user about a refresh error and slow down the refresh rate.
					MessageDialogs.showException(controller.configPanel, e,
							"snmp.config.error.refresh");
					// Waits one minute before the next try; a later success puts the interval back
					// to one second.
					sleepTime = ERROR_REFRESH_INTERVAL;
				}
			}
		}
	}
}
