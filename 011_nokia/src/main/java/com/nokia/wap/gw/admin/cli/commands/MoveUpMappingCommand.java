/*
 * Implements "move up mapping <URL>", which raises the priority of one URL mapping on the remote
 * extension manager. validate hands the check to validateArgs with a single flag, matching the one
 * <URL> argument in the usage text. execute turns that URL into a mapping object with the
 * inherited findExtensionMapping lookup and passes the result to moveMappingUp. Lookup and remote
 * failures are both caught and printed.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class MoveUpMappingCommand extends ExtensionLookupCommand {
    
    private static final String commandName="move up mapping";

    public MoveUpMappingCommand(){
	super();
    }

    public String getName(){
	return commandName;
    }

    public boolean validate(String commandLine, ParamList params){
	return validateArgs(commandLine, commandName, 
			    new boolean[] { false } , params);
    }
    
    public void execute(String commandLine,
			I_RemoteServerManager server, 
			I_ManagementSession session,
			ParamList params) {
	
	try {
	    String sessionId = session.getSessionId();
	    String[] p = 
		split(commandLine, commandName);
	    
	    I_RemoteExtensionManager extensionManager = 
		server.getRemoteExtensionManager(sessionId);
	    
	    // The lookup runs before the move with the same session id, so if it throws nothing is
	    // moved and the catch block reports the error.
	    extensionManager.moveMappingUp(sessionId,
		findExtensionMapping(p[0], sessionId, 
				     extensionManager, true, true));
	    
	    ConsoleOutput.printMessage("URL mapping moved up.", params);
	} 
	catch (Exception e) {
	    ConsoleOutput.reportError(e, params);
	    ConsoleOutput.printMessage("Can't move URL mapping.", params);
	}
    } //execute
    

    public void printUsage(ParamList params) {
	ConsoleOutput.printMessage
	    ("Increases the priority of a specific URL mapping.\n" +
	     "- url: The mapped URL address whose priority you want to increase.\n" +
	     "Example: move up mapping http://helloworld\n", params);
	ConsoleOutput.printMessage
	    ("Correct syntax: move up mapping <URL>", params);
    } //printUsage
}
