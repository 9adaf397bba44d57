/*
 * Implements 'show status', which takes no arguments. It fetches the numeric server status for the
 * session and prints the text StatusDisplay gives for it, followed by a period.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.main.StatusDisplay;

/**
 * Displays the status of  the server.
 *
 */
public class ShowStatusCommand extends CommandBase {

	private static final String COMMAND_NAME = "show status";
	
	public String getName() {
		return COMMAND_NAME;
	}
	
	public boolean validate(String aCommand, ParamList someArgs) {
	
		// The empty flag array, unlike the one-entry array used by single-argument commands, means
		// no argument is expected.
		return validateArgs(aCommand, COMMAND_NAME, new boolean[0], someArgs);
	}
		
	public void execute(String aCommand, I_RemoteServerManager aMgr, I_ManagementSession aSession, ParamList someArgs) {
		
		try {	
		
			// If the remote call fails, the catch below reports the error and adds a generic
			// message, so the exception never leaves execute.
			long status = aMgr.getServerStatus(aSession.getSessionId());	
			ConsoleOutput.printMessage(StatusDisplay.getStatusText(status) + ".", someArgs);			
			
		} catch (Exception e) {
			ConsoleOutput.reportError(e, someArgs);
			ConsoleOutput.printMessage("Can't get the server status.", someArgs);
		}
		
	}

	public void printUsage(ParamList someArgs) {
		
		ConsoleOutput.printMessage("Displays the current status (running, shutting down, starting up,\n" +
			"stopped, stopping nice/immediate) of the Nokia Activ Server.\n", someArgs);
		
		ConsoleOutput.printMessage("Correct syntax: show status", someArgs);
	}
}
