/*
 * Switches the server's authentication requirement on or off. validate accepts exactly one word,
 * on or off. execute maps it to requireAuthentication true or false on the session's
 * authentication manager, then prints the state now in force. If a remote call fails, the error is
 * printed and the success message is skipped.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAuthenticationManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class SetAuthenticationRequiredCommand extends CommandBase {
    private static final String COMMAND_NAME="set authentication required";
    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String command, ParamList paramList) {
        String[] values = split(command, COMMAND_NAME);
        // The check is case-sensitive, so "ON" or a missing value fails here and prints the usage
        // text.
        if ( values.length != 1 || (!values[0].equals("on") && !values[0].equals("off"))) {
            ConsoleOutput.printMessage("Invalid syntax: " + command, paramList);
            printUsage(paramList);
            return false;
        }
        return true;
    }

    public void execute(String command, I_RemoteServerManager remoteManager, 
                        I_ManagementSession session, ParamList paramList) {
        try {
            String sessionId = session.getSessionId();
            String[] params = split(command, COMMAND_NAME);
            // The local variable carries the interface's own name, and every use below refers to
            // this instance, because in Java a variable takes precedence over a type of the same
            // name.
            I_RemoteAuthenticationManager I_RemoteAuthenticationManager = 
                remoteManager.getRemoteAuthenticationManager(sessionId); 
            // Anything other than on goes to the false branch, which validate limits to off.
            if(params[0].equals("on")) {
                I_RemoteAuthenticationManager.requireAuthentication(sessionId, true);
                ConsoleOutput.printMessage("Authentication is required for all requests.", paramList);
            } else {
                I_RemoteAuthenticationManager.requireAuthentication(sessionId, false);
                ConsoleOutput.printMessage("Authentication is not required.", paramList);
            }
        } catch(Exception e) { 
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't set authentication configuration.", paramList);
        }
    }

	public void printUsage(ParamList paramList) {
		ConsoleOutput.printMessage("Enables or disables the use of authentication modules.\n"
			+ "If authentication is turned on, all requests are authenticated.\n"
			+ "If access control is used, authentication is always executed\n"
			+ "independently of this setting.\n"
			+ "Example: set authentication required on\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: set authentication required on|off", paramList);
	}
}
