/*
 * Turns off caching in HTTP connections on the server. validate accepts only the bare command.
 * execute gets the HTTP manager through the inherited getHttpManager helper and calls enableCache
 * with false, then prints success or the caught error.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class DisableHttpCacheCommand extends HttpCommandBase {

    private static final String commandName="disable httpcache";
  
    public DisableHttpCacheCommand(){
	super();
    }
  
    public String getName(){
	return commandName;
    }

    public boolean validate(String commandLine, ParamList params){
	return validateArgs(commandLine, commandName, 
			    new boolean[0], params);
    }
    
    public void execute(String commandLine,
			I_RemoteServerManager server,
			I_ManagementSession session,
			ParamList params) {
	
	try {
	    String sessionId = session.getSessionId();
	    // The split result is discarded, since the command has no arguments to read.
	    split(commandLine, commandName);

	    // The success line prints only if this remote call returns without throwing.
	    getHttpManager(server, sessionId).enableCache(sessionId, false);
	    
	    ConsoleOutput.printMessage("Cache disabled.", params);
	}
	catch(Exception e) {
	    ConsoleOutput.reportError(e, params);
	    ConsoleOutput.printMessage("Error in setting cache information.", 
				       params);
	}
    } //execute
    
    public void printUsage(ParamList params){
	ConsoleOutput.printMessage
	    ("Disables the use of the cache in HTTP connections.\n", params);
	ConsoleOutput.printMessage("Correct syntax: disable httpcache",
				   params);
    } //printUsage
}
