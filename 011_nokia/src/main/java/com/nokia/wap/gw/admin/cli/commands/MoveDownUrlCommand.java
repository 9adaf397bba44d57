/*
 * Implements 'move down url <urlName>'. It passes the single URL argument to the remote access
 * control object's moveUrlDown under the session id and confirms the move, or reports the error
 * and a generic failure line when the call throws.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Moves an existing access control list URL down.
 *
 */
public class MoveDownUrlCommand extends CommandBase {

	private static final String COMMAND_NAME = "move down url";
	
	public String getName() {
		return COMMAND_NAME;
	}
		
	public boolean validate(String aCommand, ParamList someArgs) {
		
		// Exactly one argument, the URL, is expected, matching the arguments[0] read in execute.
		return validateArgs(aCommand, COMMAND_NAME, new boolean[] {false}, someArgs);
	}
		
	public void execute(String aCommand, I_RemoteServerManager aMgr, I_ManagementSession aSession, ParamList someArgs) {
		
		try {		
			
			String[] arguments = split(aCommand, COMMAND_NAME);
			// The URL is passed as typed; whether it exists or can move further down is not
			// checked here.
			aMgr.getRemoteAccessControl(aSession.getSessionId()).moveUrlDown(aSession.getSessionId(), arguments[0]);		
			
			ConsoleOutput.printMessage("Url " + arguments[0] + " moved down.", someArgs);
			
		} catch (Exception e) {
			ConsoleOutput.reportError(e, someArgs);
			ConsoleOutput.printMessage("Can't move url.", someArgs);
		}
	}

	public void printUsage(ParamList someArgs) {
		
		ConsoleOutput.printMessage("Decreases the priority of a specific URL address on an access control list.\n" +
				"Example: move down url http://www.wbghost/data/sensitive\n", someArgs);
		
		ConsoleOutput.printMessage("Correct syntax: move down url <urlName>", someArgs);		
	}
}
