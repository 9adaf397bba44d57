/*
 * Implements `set snmp config`. It takes five positional arguments and sends them in one
 * `setConfig` call to the remote SNMP manager: the port converted to an `int`, then the name,
 * description, location and contact strings. All five values are always sent together, so a
 * partial update is not possible from this command.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Changes the SNMP configuration information.
 * 
 */
public class SetSnmpConfigCommand extends CommandBase {
	
	private static final String COMMAND_NAME = "set snmp config";

	public String getName() {
		return COMMAND_NAME;
	}

	public boolean validate(String commandLine, ParamList params) {
		// Five slots are described: the first, the port, is flagged true and the four text fields
		// false. Their order must match the `setConfig` argument order below.
		return validateArgs(commandLine, COMMAND_NAME, 
				new boolean[] {true, false, false, false, false}, params);
	}
	
	public void execute(String commandLine, I_RemoteServerManager srvMgmt, 
			I_ManagementSession session, ParamList params) {
		try {
			String[] args = split(commandLine, COMMAND_NAME);
			// Only `args[0]` is converted, with `parseIntOrMinusOne`; `args[1]` to `args[4]` pass
			// through unchanged. For `set snmp config 162 "My name" d l c`, the values sent are
			// 162, `My name`, `d`, `l` and `c`, assuming `split` groups the quoted name.
			srvMgmt.getRemoteSNMPManager(session.getSessionId()).setConfig(
					session.getSessionId(), 
					parseIntOrMinusOne(args[0]), args[1], args[2], args[3], args[4]);
			ConsoleOutput.printMessage("SNMP agent configuration set.", params);
		} catch(Exception e) {
			// A failed conversion or remote call ends here, and the success line is not printed.
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't set the configuration of the SNMP agent.", params);
		}
	}
	
	public void printUsage(ParamList params) {
		ConsoleOutput.printMessage(
				"Sets the configuration data of the SNMP agent.\n" +
				"- portNumber:  The listen request port\n" + 
				"- name:        The system name\n" +
				"- description: The system description\n" +
				"- location:    The location of the system\n" +
				"- contact:     The system contact person's name\n" +
				"Example: set snmp config 162 \"Nokia Activ Server\" descr location contact\n", params);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME 
				+ " <portNumber> <name> <description> <location> <contact>", params);
	}
}
