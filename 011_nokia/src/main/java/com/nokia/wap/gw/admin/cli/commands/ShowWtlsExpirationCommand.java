/*
 * Prints whether WTLS sessions expire and, if they do, how long they live. validate accepts either
 * no argument or one that parseHoursOrDays maps to a non-negative value. execute ignores any
 * argument and asks the remote config manager for the on/off flag first, and only when it is on,
 * for the lifetime in seconds.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class ShowWtlsExpirationCommand extends CommandBase {

    private static final String commandName = "show wtlssession expirationtime";
  
    public ShowWtlsExpirationCommand() {
    }
  
    public String getName() {
	return commandName;
    }

    public boolean validate(String commandLine, ParamList params) {
	String[] p = split(commandLine, commandName);
	// An argument is accepted here even though execute never reads it; only values that
	// parseHoursOrDays maps below zero are rejected.
	if(p.length == 0 || parseHoursOrDays(p) >= 0)
	    return true;
	ConsoleOutput.printMessage("Invalid syntax: " + commandLine, params);
	printUsage(params);
	return false;
    }
  
    public void execute(String commandLine,
			I_RemoteServerManager server, 
			I_ManagementSession session,
			ParamList params) {
    
	try {
	    String sessionId = session.getSessionId();
	    // The split result is discarded, so an argument accepted by validate has no effect on what
	    // is printed.
	    split(commandLine, commandName);
	    I_RemoteConfigManager configManager = 
		server.getRemoteConfigManager(sessionId);

	    boolean enabled = configManager.getWtlsSessionTimeLimited(sessionId);
	    
	    if(enabled) {
		ConsoleOutput.printMessage("WTLS session expiration time is enabled.", params);
		// The lifetime is fetched only when the limit is on, which saves a remote call when
		// expiration is disabled.
		int seconds = configManager.getWtlsSessionLifeTime(sessionId);
		// The cast to long before multiplying avoids int overflow: 3,000,000 seconds times 1000 is
		// past the int range, but as a long it is 3,000,000,000 ms.
		ConsoleOutput.printMessage("Expiration time of WTLS sessions: " +
					   formatMillis((long)seconds*1000L), params);
	    }
	    else
		ConsoleOutput.printMessage("WTLS session expiration is disabled.", params);
	}
	catch(Exception e) {
	    ConsoleOutput.reportError(e, params);
	    ConsoleOutput.printMessage("Error in getting WTLS session information.", params);
	}
    } //execute
  
    public void printUsage(ParamList params) {
	ConsoleOutput.printMessage
	    ("Displays the expiration time of the WTLS sessions,\n" +
	     "i.e. the life time of the security sessions.\n", params);
	ConsoleOutput.printMessage
	    ("Correct syntax: show wtlssession expirationtime", params);
    } //printUsage
}
