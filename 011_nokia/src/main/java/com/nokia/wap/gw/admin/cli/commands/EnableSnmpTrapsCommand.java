/*
 * Implements "enable snmp traps": switches SNMP authentication traps on.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class EnableSnmpTrapsCommand extends CommandBase {

	private static final String COMMAND_NAME = "enable snmp traps";

	public String getName() {
		return COMMAND_NAME;
	}

	public boolean validate(String commandLine, ParamList params) {
		// The empty array matches execute, which reads no arguments after the command name.
		return validateArgs(commandLine, COMMAND_NAME, new boolean[0], params);
	}

	public void execute(String commandLine, I_RemoteServerManager srvMgmt,
			I_ManagementSession session, ParamList params) {
		try {
			String sessionId = session.getSessionId();
			// The SNMP manager is fetched with the session id and then called with the same id;
			// true is the only value this command ever passes.
			srvMgmt.getRemoteSNMPManager(sessionId).setAuthenticationTrapsEnabled(sessionId, true);
			ConsoleOutput.printMessage("SNMP authentication traps enabled.", params);
		} catch(Exception e) {
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't enable SNMP authentication traps.", params);
		}
	}

	public void printUsage(ParamList params) {
		ConsoleOutput.printMessage(CommandHelp.enableSnmpTraps, params);
		// The syntax line is the bare command name because no arguments follow it.
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME, params);
	}
}
