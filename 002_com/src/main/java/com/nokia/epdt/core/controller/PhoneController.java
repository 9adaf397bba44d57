/*
 * Drives the phone launcher panel. At construction it lists one description per bearer reported by
 * the gateway proxy, registers itself on the two toggles and schedules a once-a-second status
 * poll. Selecting the connect toggle opens the gateway for the selected bearer, takes the port the
 * gateway returns and queues a command built from it, and deselecting it closes the model's
 * connection and then that bearer's gateway. The diagnostics toggle shows or hides the model's
 * diagnostics window, and the nested timer task resets the label and toggle when the model reports
 * a failed or disconnecting status.
 */
package com.nokia.epdt.core.controller;

import com.nokia.epdt.core.command.Command;
import com.nokia.epdt.core.command.CommandQueue;
import com.nokia.epdt.core.connection.Connection;
import com.nokia.epdt.core.connection.ConnectionStatus;
import com.nokia.epdt.core.connection.gateway.EcmtGatewayProxy;
import com.nokia.epdt.core.logging.CoreLogger;
import com.nokia.epdt.core.model.CoreModel;
import com.nokia.epdt.core.request.Request;
import com.nokia.epdt.core.request.RequestHelper;
import com.nokia.epdt.core.request.RequestParameter;
import com.nokia.epdt.core.resource.CoreResourceBundle;
import com.nokia.epdt.core.ui.launcher.PhonePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public class PhoneController implements ActionListener {
	private static Logger log =  CoreLogger.getInstance(PhoneController.class);
	private CommandQueue commandQueue = CommandQueue.getInstance(50);
	private CoreModel model = CoreModel.getInstance();
	private PhonePanel phonePanel;
	private JList connectionList;
	private JToggleButton connectionToggleButton;
	private JToggleButton diagnosticsToggleButton;
	private JLabel connectionStatusLabel;
	private DefaultListModel connectionListModel;
	private EcmtGatewayProxy gw;
	private Timer connectionTimer;
	/**
	 * Index of the bearer whose gateway was opened last, kept so disconnecting closes that gateway
	 * even if the list selection has changed since.
	 */
	private int selection;

	/**
	 * Constructor.
	 * 
	 * @param connectionPanel The connection panel UI component.
	 */
	public PhoneController(PhonePanel connectionPanel) {
		this.phonePanel = connectionPanel;

		connectionList = phonePanel.getConnectionList();
		connectionToggleButton = phonePanel.getConnectToggleButton();
		diagnosticsToggleButton = phonePanel.getDiagnosticsToggleButton();
		connectionStatusLabel = phonePanel.getConnectionStateLabel();

		connectionTimer = new Timer();
		// This task first runs 1000 ms after construction and then repeats every second, as
		// EmulatorController's check does.
		connectionTimer.schedule(new ConnectionTask(this), 1000, 1000);

		connectionListModel = new DefaultListModel();
		connectionList.setModel(connectionListModel);

		gw = new EcmtGatewayProxy();

		int count = gw.getNumberOfBearers();

		for(int i = 0; i < count; i++){
			// List position i matches bearer index i, which is why the selected index can be
			// passed straight to openGateway.
			connectionListModel.add(i, gw.getBearerDescription(i));
		}

		addListeners();
	}

	/*
	 * Add action listener(s).
	 */
	private void addListeners() {
		connectionToggleButton.addActionListener(this);
		diagnosticsToggleButton.addActionListener(this);
	}

	/**
	 * Action listener method.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source == connectionToggleButton){
			if (connectionToggleButton.isSelected()){

				int lineNumber = connectionList.getSelectedIndex();

				if(lineNumber == -1){
					//we did not select anything
					return;
				}

				selection = lineNumber;

				// The port comes from the gateway rather than the user; unlike the emulator case
				// no host parameter is added to the request.
				int port = gw.openGateway(lineNumber);

				RequestParameter requestParameter = RequestParameter.create();
				requestParameter.put("command", System.getProperty("command"));
				requestParameter.put("port", String.valueOf(port));

				Request request = Request.create(requestParameter);
				log.debug("Create request helper");
				RequestHelper requestHelper = RequestHelper.create(request);
				log.debug("Get command");
				Command command = requestHelper.getCommand();
				log.debug("Put action to command queue");
				commandQueue.put(command);

				connectionStatusLabel.setText(CoreResourceBundle.getValue("masterview.connection.online"));
			} else {		
				CoreModel model = CoreModel.getInstance();
				Connection connection = model.getConnection();

				if(connection != null) {
					log.debug("Close simple socket connection");
					connection.close();
					// Runs only when the model holds a connection, and uses the remembered
					// selection rather than the current list index.
					gw.closeGateway(selection);
				}
			}
		} else if (source == diagnosticsToggleButton) {
			if (diagnosticsToggleButton.isSelected()){
				model.getDiagnosticsUI().show();
			} else {
				model.getDiagnosticsUI().hide();
			}
		}
	}

	static class ConnectionTask extends TimerTask {

		private final PhoneController phoneController;

		ConnectionTask(PhoneController phoneController) {
			this.phoneController = phoneController;
		}

		/**
		 * Run.
		 */
		public void run() {
			ConnectionStatus status = phoneController.model.getConnectionStatus();
			// The same two statuses that reset the emulator panel reset this one, but the gateway
			// itself is not closed here.
			if(status.equals(ConnectionStatus.FAILED) || status.equals(ConnectionStatus.DISCONNECTING)){
				phoneController.connectionStatusLabel.setText(CoreResourceBundle.getValue("masterview.connection.offline"));
				phoneController.connectionToggleButton.setSelected(false);
			}
		}
	}
}
