/*
 * Reports the terminal ID forwarding settings together with RADIUS proxy status and counters.
 * execute builds the text in a Vector: forwarding state, proxy address and directory state come
 * from the RADIUS proxy manager. It then hands the same Vector to appendProxyStatus for the status
 * line and statistics, and prints everything at the end. appendProxyStatus catches its own errors,
 * so a proxy failure still prints the settings gathered before it, while a failure in the earlier
 * reads skips printing entirely.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteRadiusProxyManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

/**
 *	A command to display the terminal id settings and status.
 */

public class ShowTerminalIdSettingsCommand extends CommandBase {

	private static final String COMMAND_NAME = "show terminalid settings";

	/**
	 * Labels are matched to counters by position: entry i names statistics[i], so the order here
	 * must follow the order of the array getStatistics returns.
	 */
	private static String[] STATISTIC_LABELS = { "Authentication Request Received", "Accounting Request Received",
		"Authentication Response Sent", "Accounting Response Sent", "Authentication Requests Proxied",
		"Accounting Requests Proxied", "Proxied Authentication Requests Received", "Proxied Accounting Requests Received"
	};

	/**
	 * Width the labels are padded to so that the counter values line up in one column.
	 */
	private static final int LABEL_WIDTH = 45;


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
	 *	Process a terminal ID settings command.
	 *
	 *	@param args Arguments of the command.
	 *	@param serverManager Server manager reference.
	 *	@param session Management sessin reference.
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void execute(String args, I_RemoteServerManager serverManager, I_ManagementSession session, ParamList paramList) {
		try {
			String sessionId = session.getSessionId();
			I_RemoteRadiusProxyManager proxyManager;
			Vector v = new Vector();

			proxyManager = serverManager.getRemoteRadiusProxyManager(sessionId);

			String s = new String("Terminal ID forwarding is ");
			s += proxyManager.getMSISDNEnabled(sessionId) ? "enabled" : "disabled";
			s += ".";
			v.add(s);

			s = new String("Terminal ID address: ");
			s += proxyManager.getRadiusProxyAddress(sessionId);
			v.add(s);

			if (proxyManager.getLDAPEnabled(sessionId)) {
				v.add("Terminal ID directory is enabled.");
			}
			else {
				v.add("Terminal ID directory is disabled.");
			}

			appendProxyStatus(sessionId, proxyManager, v, paramList);
			ConsoleOutput.printLines(v, paramList);
		} catch(Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Error in getting terminal ID settings.", paramList);
		}
	}

	/**
	 *	Prints the usage of the command.
	 *
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void printUsage(ParamList paramList) {
		ConsoleOutput.printMessage("Displays the terminal ID settings, status and statistics.\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME, paramList);
	}

	private void appendProxyStatus(String sessionId, I_RemoteRadiusProxyManager manager, Vector v, ParamList paramList) {
		try {
			int status = manager.getStatus(sessionId);
			// Status codes 0, 1 and 2 get fixed messages; any other value is printed raw rather
			// than rejected.
			switch (status) {
				case 1:
					v.add("RADIUS Proxy is running.");
					break;
				case 0:
					v.add("RADIUS Proxy is stopped.");
					break;
				case 2:
					v.add("No connection to RADIUS Proxy.");
					break;
				default:
					v.add("Unknown RADIUS Proxy status: " + status);
					break;
			}

			long[] statistics = manager.getStatistics(sessionId);
			// A null statistics array omits the whole section, heading included; an empty array
			// prints just the blank line and the heading.
			if (statistics != null) {
				v.add("");
				v.add("RADIUS Proxy Statistics:");
				for (int i=0 ; i < statistics.length ; i++) {
					// Counters beyond the label table are still printed, named by index; with ten
					// counters, indices 8 and 9 appear as "Unknown counter 8: " and "Unknown
					// counter 9: ". That label already ends in a space, so no extra separator is
					// added.
					if (i < STATISTIC_LABELS.length) {
						v.add(ConsoleOutput.padRight(STATISTIC_LABELS[i], LABEL_WIDTH) + " " + statistics[i]);
					}
					else {
						String unknownLabel = "Unknown counter " + i + ": ";
						v.add(ConsoleOutput.padRight(unknownLabel, LABEL_WIDTH) + statistics[i]);
					}
				}
			}
		} catch(Exception e) {
			// Lines already added, such as the status line when getStatistics fails, stay in the
			// Vector and are printed after this error text by execute.
			ConsoleOutput.reportError(e, paramList);
			v.add("Error in connecting to Terminal ID Directory.");
		}
	}

}
