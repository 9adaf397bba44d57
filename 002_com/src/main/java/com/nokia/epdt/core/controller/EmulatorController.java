/*
 * Wires the emulator launcher panel to the core. The constructor takes the widgets from the panel,
 * fills the port list, registers itself as their listener and starts a once-a-second status poll.
 * Selecting the connect toggle turns the chosen port into a request, resolves it to a command and
 * puts that on the command queue, while deselecting it closes the model's current connection. The
 * diagnostics and preferences toggles show or hide windows held by the model, and the add button
 * appends a typed port. The nested timer task is the only code here that sets the label offline
 * and unselects the toggle.
 */
package com.nokia.epdt.core.controller;

import com.nokia.epdt.core.command.Command;
import com.nokia.epdt.core.command.CommandQueue;
import com.nokia.epdt.core.connection.Connection;
import com.nokia.epdt.core.connection.ConnectionStatus;
import com.nokia.epdt.core.logging.CoreLogger;
import com.nokia.epdt.core.model.CoreModel;
import com.nokia.epdt.core.request.Request;
import com.nokia.epdt.core.request.RequestHelper;
import com.nokia.epdt.core.request.RequestParameter;
import com.nokia.epdt.core.resource.CoreResourceBundle;
import com.nokia.epdt.core.ui.launcher.EmulatorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public class EmulatorController implements ActionListener {

	private static Logger log =  CoreLogger.getInstance(EmulatorController.class);
	/**
	 * Command queue obtained from CommandQueue.getInstance; the connect action only enqueues here
	 * and does not wait for the command to run.
	 */
	private CommandQueue commandQueue = CommandQueue.getInstance(50);
	private CoreModel model = CoreModel.getInstance();

	// EmulatorPanel member variables 
	private EmulatorPanel emuPanel;
	private JButton addButton;
	private JToggleButton connectToggleButton;
	private JToggleButton diagnosticsToggleButton;
	private JToggleButton preferencesToggleButton;
	private JList emulatorList;
	private JTextField portField;
	private JLabel connectionStateLabel;
	private DefaultListModel emulatorListModel;
	private Timer connectionTimer;
	
	/**
	 * Constructor.
	 * 
	 * @param emuPanel Emulator panel UI component.
	 */
	public EmulatorController(EmulatorPanel emuPanel) {
		this.emuPanel = emuPanel;

		connectToggleButton = emuPanel.getConnectToggleButton();
		diagnosticsToggleButton = emuPanel.getDiagnosticsToggleButton();
		preferencesToggleButton = emuPanel.getPreferencesToggleButton();
		emulatorList = emuPanel.getEmulatorList();
		addButton = emuPanel.getAddButton();
		portField = emuPanel.getPortField();
		connectionStateLabel = emuPanel.getConnectionStateLabel();

		connectionTimer = new Timer();
		// The status poll starts with zero delay and then repeats every 1000 ms; nothing in this
		// class cancels it.
		connectionTimer.schedule(new ConnectionTask(this), 0, 1000);		

		emulatorListModel = new DefaultListModel();
		// Two ports are listed up front, so the user can connect without typing one; the list
		// holds Integer values, which the connect handler casts back.
		emulatorListModel.addElement(new Integer(49359));
		emulatorListModel.addElement(new Integer(2000));
		emulatorList.setModel(emulatorListModel);
		addListeners();
	}

	/*
	 * Add action listener(s).
	 */
	private void addListeners() {
		connectToggleButton.addActionListener(this);
		diagnosticsToggleButton.addActionListener(this);
		preferencesToggleButton.addActionListener(this);
		addButton.addActionListener(this);
	}

	/**
	 * An action listener method.
	 */
	public void actionPerformed(ActionEvent event) {

		Object source = event.getSource();

		if (source == connectToggleButton){
			if (connectToggleButton.isSelected()){
				// Preloaded and added ports are both Integers, so the cast holds; with no
				// selection this is null and the handler returns without queueing anything.
				Integer port = (Integer) emulatorList.getSelectedValue();
				if (port == null) {
					return;
				}

				RequestParameter requestParameter = RequestParameter.create();
				requestParameter.put("command", System.getProperty("command"));
				requestParameter.put("host", System.getProperty("host"));
				requestParameter.put("port", port.toString());

				Request request = Request.create(requestParameter);
				log.debug("Create request helper");
				RequestHelper requestHelper = RequestHelper.create(request);
				log.debug("Get command");
				Command command = requestHelper.getCommand();
				log.debug("Put action to command queue");
				commandQueue.put(command);
				// The label says online as soon as the command is queued, before any connection
				// exists; only the timer task turns it back to offline.
				connectionStateLabel.setText(CoreResourceBundle.getValue("masterview.connection.online"));

			} else {
				CoreModel model = CoreModel.getInstance();
				Connection connection = model.getConnection();
				if(connection != null){
					log.debug("Close simple socket connection");
					// The label is not touched here; it changes once the poll sees the model
					// report FAILED or DISCONNECTING.
					connection.close();
				}
			}
		} else if (source == diagnosticsToggleButton) {
			if (diagnosticsToggleButton.isSelected()){
				model.getDiagnosticsUI().show();
			} else {
				model.getDiagnosticsUI().hide();
			}
		} else if (source == preferencesToggleButton) {
			if (preferencesToggleButton.isSelected()) {
				model.getPreferencesUI().show();
			} else {
				model.getPreferencesUI().hide();
			}
		} else if (source == addButton) {
			String nr = portField.getText();
			int iRet = -1;
			try {
			  iRet = Integer.parseInt(nr);
			} catch(Exception e) {
				log.debug("failed to parse port value");
			}
			// -1 marks a parse failure, so text like "abc" adds nothing, and typing -1 itself is
			// also dropped; any other integer, including one already in the list, is appended.
			if (iRet != -1) {
				emulatorListModel.addElement(new Integer(iRet));
			}
		}
	}

	static class ConnectionTask extends TimerTask {
		private final EmulatorController controller;
		ConnectionTask(EmulatorController controller) {
			this.controller = controller;
		}
		public void run() {
			ConnectionStatus status = controller.model.getConnectionStatus();	
			if(status.equals(ConnectionStatus.FAILED) || status.equals(ConnectionStatus.DISCONNECTING)){
				controller.connectionStateLabel.setText(CoreResourceBundle.getValue("masterview.connection.offline"));
				controller.connectToggleButton.setSelected(false);
			}
		}
	}
}
