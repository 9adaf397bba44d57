/*
 * Switches the cookie proxy off through the cookie proxy management object fetched for the
 * session. validate accepts only the bare command, and execute makes one remote call, then reports
 * success or the caught error.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class DisableCookieProxyCommand extends CommandBase {

    private static final String commandName="disable cookieproxy";
  
    public DisableCookieProxyCommand(){
	super();
    }
  
    public String getName(){
	return commandName;
    }

    public boolean validate(String commandLine, ParamList params){
	// The empty flag array matches the usage text, which takes no arguments after the command
	// name.
	return validateArgs(commandLine, commandName, 
			    new boolean[0], params);
    }
    
    public void execute(String commandLine,
			I_RemoteServerManager server,
			I_ManagementSession session,
			ParamList params) {
	
	try {
	    String sessionId = session.getSessionId();
	    // Passing false to enableCookieProxy disables it. The success line prints only if this
	    // call returns without throwing.
	    server.getRemoteCookieProxyManagement(sessionId).enableCookieProxy(sessionId, false);

	    ConsoleOutput.printMessage("Cookie proxy disabled.", params);
	}
	catch(Exception e) {
	    ConsoleOutput.reportError(e, params);
	    ConsoleOutput.printMessage("Error in setting cookie proxy information.", 
				       params);
	}
    } //execute
    
    public void printUsage(ParamList params){
	ConsoleOutput.printMessage
	    ("Disables the use of the cookie proxy.\n" +
	     "Example: disable cookieproxy\n", params);
	ConsoleOutput.printMessage("Correct syntax: disable cookieproxy",
				   params);
    } //printUsage
}
