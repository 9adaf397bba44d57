/*
 * Implements `enable snmp autostart`. It reads the SNMP agent's automatic-start flag through the
 * remote SNMP manager and sets it to true if it is not already set. The command is repeatable:
 * running it twice makes no second change.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Enables the automatic start of the SNMP agent.
 * 
 */
public class EnableSnmpAutostartCommand extends CommandBase {
	
	private static final String COMMAND_NAME = "enable snmp autostart";

	public String getName() {
		return COMMAND_NAME;
	}

	public boolean validate(String commandLine, ParamList params) {
		// No argument slots are described, so any extra words after the command name are left to
		// `validateArgs` to reject.
		return validateArgs(commandLine, COMMAND_NAME, new boolean[0], params);
	}
	
	public void execute(String commandLine, I_RemoteServerManager srvMgmt, 
			I_ManagementSession session, ParamList params) {
		try {
			String sessionId = session.getSessionId();
			I_RemoteSNMPManager snmpMgmt = srvMgmt.getRemoteSNMPManager(sessionId);
			// The setter is called only when the flag is currently off. The success message is
			// printed in both cases, so the user sees the same output whether or not anything
			// changed.
			if(!snmpMgmt.isAutomaticStartEnabled(sessionId))
				snmpMgmt.setAutomaticStartEnabled(sessionId, true);
			ConsoleOutput.printMessage("The automatic start of the SNMP agent enabled.", params);
		} catch(Exception e) {
			// An exception from either remote call skips the success message and prints the error
			// plus a failure line.
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't enable the automatic start of the SNMP agent.", params);
		}
	}
	
	public void printUsage(ParamList params) {
		ConsoleOutput.printMessage(
				"Enables automatic SNMP agent start during the startup\n" +
				"of the Nokia Activ Server.\n" +  
				"Example: enable snmp autostart\n", params);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME, params);
	}
}
