/*
 * Implements `show snmp statistics`. It fetches the agent's counters as a `long` array, pairs each
 * fixed position with a localized label, and prints the result as one block of aligned lines.
 * Labels come from the shared UI resources, so the output text follows the configured locale,
 * while the counter order is fixed by array index.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.AdminCli;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.util.Vector;

/**
 * Displays SNMP agent statistics.
 * 
 */
public class ShowSnmpStatisticsCommand extends CommandBase {
	
	private static final String COMMAND_NAME = "show snmp statistics";
	/**
	 * Every label is padded to this width before its value is appended, so all values start in the
	 * same column.
	 */
	private static final int STAT_COLUMN_WIDTH = 60;

	public String getName() {
		return COMMAND_NAME;
	}

	public boolean validate(String commandLine, ParamList params) {
		return validateArgs(commandLine, COMMAND_NAME, new boolean[0], params);
	}
	
	public void execute(String commandLine, I_RemoteServerManager srvMgmt, 
			I_ManagementSession session, ParamList params) {
		try {
			I_RemoteSNMPManager snmpMgmt = srvMgmt.getRemoteSNMPManager(session.getSessionId());
			// Lines are collected first and printed in one call. If fetching fails, nothing but
			// the error is printed — not a partial table.
			Vector lines = new Vector();
			lines.add("SNMP agent statistics:");
			// The session id is read again here rather than cached; both calls use the same
			// session.
			appendStatistics(snmpMgmt.getSNMPStatistics(session.getSessionId()), lines);
			ConsoleOutput.printLines(lines, params);
		} catch(Exception e) {
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't get the statistics of the SNMP agent.", params);
		}
	}
	
	public void printUsage(ParamList params) {
		ConsoleOutput.printMessage(
				"Shows the statistics of the SNMP agent. The statistics show\n" +
				"how much load there is on the SNMP agent and how it is performing.\n" +  
				"The server updates the data regularly, but you must enter the command\n" + 
				"again to display the new information.\n" + 
				"Example: show snmp statistics\n", params);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME, params);
	}

	/**
	 * The counter array is read by position 0 through 6. An array with fewer than seven elements
	 * throws `ArrayIndexOutOfBoundsException`, which `execute`'s catch reports. Elements beyond
	 * index 6 are ignored.
	 */
	private void appendStatistics(long[] stats, Vector lines) {
		// Label strings are resolved by resource key from `AdminCli`'s shared
		// `LocalizedResources`.
		LocalizedResources ui = AdminCli.getUi();
		final String received 		 = ui.getString("snmp.config.stat.label.received");
		final String unsupportedVer  = ui.getString("snmp.config.stat.label.unsupportedVersion");
		final String badCommunity    = ui.getString("snmp.config.stat.label.badCommunity");
		final String noAccess 		 = ui.getString("snmp.config.stat.label.noAccess");
		final String parseErrors	 = ui.getString("snmp.config.stat.label.parseErrors");
		final String silentDrops	 = ui.getString("snmp.config.stat.label.silentDrops");
		final String proxyDrops	 	 = ui.getString("snmp.config.stat.label.proxyDrops");
				
		// Each line is the label padded to 60 columns followed by the counter's decimal value. For
		// example, if `stats[0]` is 42, the line is the received label, padding, then 42.
		lines.add(ConsoleOutput.padRight(received, STAT_COLUMN_WIDTH) + stats[0]);
		lines.add(ConsoleOutput.padRight(unsupportedVer, STAT_COLUMN_WIDTH) + stats[1]);
		lines.add(ConsoleOutput.padRight(badCommunity, STAT_COLUMN_WIDTH) + stats[2]);
		lines.add(ConsoleOutput.padRight(noAccess, STAT_COLUMN_WIDTH) + stats[3]);
		lines.add(ConsoleOutput.padRight(parseErrors, STAT_COLUMN_WIDTH) + stats[4]);
		lines.add(ConsoleOutput.padRight(silentDrops, STAT_COLUMN_WIDTH) + stats[5]);
		lines.add(ConsoleOutput.padRight(proxyDrops, STAT_COLUMN_WIDTH) + stats[6]);
	}
}
