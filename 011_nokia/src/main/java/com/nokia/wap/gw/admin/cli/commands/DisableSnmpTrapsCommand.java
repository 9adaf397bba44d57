/*
 * Implements `disable snmp traps`. It reads whether SNMP authentication traps are enabled and
 * switches them off only if they are on. The command is repeatable and prints the same success
 * line either way.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Disables authentication traps.
 * 
 */
public class DisableSnmpTrapsCommand extends CommandBase {
	
	private static final String COMMAND_NAME = "disable snmp traps";

	public String getName() {
		return COMMAND_NAME;
	}

	public boolean validate(String commandLine, ParamList params) {
		// No argument slots are described for this command.
		return validateArgs(commandLine, COMMAND_NAME, new boolean[0], params);
	}
	
	public void execute(String commandLine, I_RemoteServerManager srvMgmt, 
			I_ManagementSession session, ParamList params) {
		try {
			String sessionId = session.getSessionId();
			I_RemoteSNMPManager snmpMgmt = srvMgmt.getRemoteSNMPManager(sessionId);
			// The remote setter is skipped when traps are already disabled. The success message
			// below is still printed, so the output gives no sign of whether anything changed.
			if(snmpMgmt.isAuthenticationTrapsEnabled(sessionId))
				snmpMgmt.setAuthenticationTrapsEnabled(sessionId, false);
			ConsoleOutput.printMessage("SNMP authentication traps disabled.", params);
		} catch(Exception e) {
			// An exception from either the check or the setter skips the success line and prints
			// the error plus a failure message.
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't disable SNMP authentication traps.", params);
		}
	}
	
	public void printUsage(ParamList params) {
		ConsoleOutput.printMessage(
				"Disables SNMP authentication traps.\n" +
				"Example: disable snmp traps\n", params);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME, params);
	}
}
