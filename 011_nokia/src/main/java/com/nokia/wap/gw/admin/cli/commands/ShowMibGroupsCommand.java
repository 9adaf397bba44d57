/*
 * Implements "show mibgroups": lists the MIB groups that the SNMP agent offers, one a line.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

public class ShowMibGroupsCommand extends CommandBase {

	private static final String COMMAND_NAME = "show mibgroups";

	public String getName() {
		return COMMAND_NAME;
	}

	public boolean validate(String commandLine, ParamList params) {
		// The empty array matches execute, which reads no arguments.
		return validateArgs(commandLine, COMMAND_NAME, new boolean[0], params);
	}

	public void execute(String commandLine, I_RemoteServerManager srvMgmt,
			I_ManagementSession session, ParamList params) {
		try {
			String sessionId = session.getSessionId();
			String[] groups = srvMgmt.getRemoteSNMPManager(sessionId).getAllMIBGroups(sessionId);
			Vector lines = new Vector();
			// The heading goes in first, so the output always has at least this one line.
			lines.add("MIB groups:");
			// The null check in the loop condition makes a null result print only the heading, the
			// same as an empty array.
			for (int i = 0; groups != null && i < groups.length; i++)
				lines.add(groups[i]);
			// All lines, heading included, go to the console in one printLines call.
			ConsoleOutput.printLines(lines, params);
		} catch(Exception e) {
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't show MIB groups.", params);
		}
	}

	public void printUsage(ParamList params) {
		ConsoleOutput.printMessage(CommandHelp.showMibGroups, params);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME, params);
	}
}
