/*
 * Implements `show otherterminals`. It asks the remote access-control manager whether terminals
 * not on its known list may connect, and prints "allowed" or "denied" accordingly. It only reads
 * state and changes nothing on the server.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Shows whether access from unknown terminal numbers is allowed or denied.
 * 
 */
public class ShowOtherTerminalsCommand extends CommandBase {
	
	private static final String COMMAND_NAME = "show otherterminals";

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
			// The access-control manager and the flag query both use the current session id. A
			// true result prints "allowed"; anything else prints "denied".
			if (srvMgmt.getRemoteAccessControl(session.getSessionId()).isOtherTerminalAllowed(session.getSessionId()))
				ConsoleOutput.printMessage("Unknown terminal access is allowed", params);
			else
				ConsoleOutput.printMessage("Unknown terminal access is denied", params);
		} catch(Exception e) {
			// A failed remote call prints the error and a failure line instead of either status
			// message.
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't show access for other terminals.", params);
		}
	}
	
	public void printUsage(ParamList params) {
		ConsoleOutput.printMessage(
				"Shows whether access from unknown terminal numbers is allowed or denied.\n",
				params);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME, params);
	}
}
