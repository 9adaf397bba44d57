/*
 * Shows the SNMP agent's running state and configuration as label-value lines. execute asks the
 * SNMP manager whether the agent is running, then appendSnmpSettings reads the remaining settings
 * and appends them to the same Vector, and the lines are printed in one call at the end. Any
 * remote failure propagates to execute's catch, so either the whole report prints or only the
 * error and failure message do.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

/**
 *	A command to show the configuration of the snmp agent.
 */

public class ShowSnmpConfigCommand extends CommandBase {

	private static final String COMMAND_NAME = "show snmp config";

	/**
	 * Every label used here is shorter than 30 characters, so each value starts in the same
	 * column.
	 */
	private static final int LABEL_WIDTH = 30;

	/**
	 *	Returns the user interface name of this command.
	 *
	 *	@return The name of the command.
	 */
	public String getName() {
		return COMMAND_NAME;
	}

	/**
	 *	Validates the arguments of the command.
	 *
	 *	@param args Arguments of the command.
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 *	@return <code>true</code> If the command is correct, otherwise <code>false</code>
	 */
	public boolean validate(String args, ParamList paramList) {
		return validateArgs(args, COMMAND_NAME, new boolean[0], paramList);
	}

	/**
	 *	Process a show snmp config command.
	 *
	 *	@param args Arguments of the command.
	 *	@param serverManager Server manager reference.
	 *	@param session Management sessin reference.
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void execute(String args, I_RemoteServerManager serverManager, I_ManagementSession session, ParamList paramList) {
		I_RemoteSNMPManager manager;

		try {
			String sessionId = session.getSessionId();
			manager = serverManager.getRemoteSNMPManager(sessionId);
			Vector v = new Vector();

			v.add("SNMP agent configuration:");
			boolean running = manager.isSnmpAgentRunning(sessionId);
			v.add(ConsoleOutput.padRight("SNMP agent state:", LABEL_WIDTH) + (running ? "running" : "stopped"));
			// The state line is added before the settings, so it is always the line right after
			// the heading.
			appendSnmpSettings(manager, sessionId, v);
			ConsoleOutput.printLines(v, paramList);
		} catch(Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Can't get the configuration of the SNMP agent.", paramList);
		}
	}

	/**
	 *	Prints the usage of the command.
	 *
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void printUsage(ParamList paramList) {
		ConsoleOutput.printMessage("Shows the configuration and status information of the SNMP agent.\n"
			+ "Example: show snmp config\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME, paramList);
	}

	private void appendSnmpSettings(I_RemoteSNMPManager manager, String sessionId, Vector v) throws Exception {
		// All values are fetched before any line is added, so an exception in any of these seven
		// remote calls leaves the Vector holding only the heading and state lines, which execute
		// then never prints.
		boolean autostart = manager.isAutomaticStartEnabled(sessionId);
		boolean authtraps = manager.isAuthenticationTrapsEnabled(sessionId);
		int requestPort = manager.getRequestPort(sessionId);
		String sysName = manager.getSysName(sessionId);
		String sysDescr = manager.getSysDescription(sessionId);
		String sysLocation = manager.getSysLocation(sessionId);
		String sysContact = manager.getSysContact(sessionId);

		// Booleans are shown as enabled or disabled and the port as a plain integer; string values
		// are appended as returned, so a null prints as the text null.
		v.add(ConsoleOutput.padRight("Automatic start:", LABEL_WIDTH) + (autostart ? "enabled" : "disabled"));
		v.add(ConsoleOutput.padRight("Authentication traps:", LABEL_WIDTH) + (authtraps ? "enabled" : "disabled"));
		v.add(ConsoleOutput.padRight("Listen request port:", LABEL_WIDTH) + requestPort);
		v.add(ConsoleOutput.padRight("System name:", LABEL_WIDTH) + sysName);
		v.add(ConsoleOutput.padRight("System description:", LABEL_WIDTH) + sysDescr);
		v.add(ConsoleOutput.padRight("Location:", LABEL_WIDTH) + sysLocation);
		v.add(ConsoleOutput.padRight("System contact:", LABEL_WIDTH) + sysContact);

	}

}
