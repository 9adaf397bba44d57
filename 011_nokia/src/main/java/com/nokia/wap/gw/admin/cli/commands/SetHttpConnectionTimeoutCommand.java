/*
 * Handles the console command that sets the HTTP connection timeout. validate accepts exactly one
 * argument that checkInt approves, and execute then passes that number, read with
 * parseIntOrMinusOne, to the HTTP manager under the caller's session id. Failures of the remote
 * call are caught and reported, never thrown to the caller.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class SetHttpConnectionTimeoutCommand extends HttpCommandBase {

	private static final String COMMAND_NAME = "set httpconnection timeout";
	
	public String getName() {
		return COMMAND_NAME;
	}
	
	public boolean validate(String aCommand, ParamList someArgs) {
		
		// Exactly one argument is allowed, so no argument or an extra one, such as 'set
		// httpconnection timeout 600 s', fails and prints the usage text.
		String[] arguments = split(aCommand, COMMAND_NAME);
		if (arguments.length == 1 && checkInt(arguments[0], someArgs))
			return true;
		
		ConsoleOutput.printMessage("Invalid syntax: " + aCommand, someArgs);
		printUsage(someArgs);
		
		return false;
	}

	public void execute(String aCommand, I_RemoteServerManager aMgr, I_ManagementSession aSession, ParamList someArgs) {
		
		try {
		
			String user = aSession.getSessionId();
			String[] arguments = split(aCommand, COMMAND_NAME);
			
			// The number goes to the server as typed, in seconds per the usage text, with no range
			// check here.
			getHttpManager(aMgr, user).setConnectionTimeout(user, parseIntOrMinusOne(arguments[0]));
			
			ConsoleOutput.printMessage("HTTP connection timeout set.", someArgs);
		
		} catch (Exception e) {
			ConsoleOutput.reportError(e, someArgs);
			ConsoleOutput.printMessage("Error in setting HTTP connection timeout.", someArgs);
		}
	}

	public void printUsage(ParamList someArgs) {
		
		ConsoleOutput.printMessage("Sets the timeout for an HTTP connection.\n" +
				"- timeInSeconds: Timeout in seconds.\n" + 
				"Example: set httpconnection timeout 600\n", someArgs);
		
		ConsoleOutput.printMessage("Correct syntax: set httpconnection timeout <timeInSeconds>", someArgs);
	}
}
