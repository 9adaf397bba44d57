/*
 * Implements 'create beareradapter <name> <type>'. It asks the remote bearer manager to add an
 * adapter of the given type under the given name and prints a confirmation naming it.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Creates a new bearer adapter.
 *
 */
public class CreateBearerAdapterCommand extends CommandBase {

	private static final String COMMAND_NAME = "create beareradapter";
	
	public String getName() {
		return COMMAND_NAME;
	}
	
	public boolean validate(String aCommand, ParamList someArgs) {
		
		// Two flags for the two arguments that execute reads, the name first and the type second.
		return validateArgs(aCommand, COMMAND_NAME, new boolean[] {false, false}, someArgs);
	}
		
	public void execute(String aCommand, I_RemoteServerManager aMgr, I_ManagementSession aSession, ParamList someArgs) {
		
		try {
			
			String[] arguments = split(aCommand, COMMAND_NAME);
			String user = aSession.getSessionId();
			
			// The arguments are passed in reverse order: addBearerAdapter receives the type, the
			// second command argument, before the name, the first one, which the confirmation
			// below prints.
			aMgr.getRemoteBearerManager(user).addBearerAdapter(user, arguments[1], arguments[0]);
				
			ConsoleOutput.printMessage("Bearer adapter " + arguments[0] + " added.", someArgs);
			
		} catch (Exception e) {
			ConsoleOutput.reportError(e, someArgs);
			ConsoleOutput.printMessage("Can't add bearer adapter.", someArgs);
		}	
	}

	public void printUsage(ParamList someArgs) {
		
		ConsoleOutput.printMessage("Creates a new bearer adapter of a specific type.\n" +
				"- bearerName: Name for the bearer adapter.\n" + 
				"- type: Use the 'show bearertypes' command to get the type of the bearer.\n" + 
				"Example: create beareradapter \"UDP bearer\" UDP\n", someArgs);
		
		ConsoleOutput.printMessage("Correct syntax: create beareradapter <name> <type>", someArgs);
	}
}
