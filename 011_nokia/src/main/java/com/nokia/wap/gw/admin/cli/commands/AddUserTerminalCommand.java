/*
 * Links a terminal number to a user and marks it trusted or untrusted. validate accepts the user
 * and the terminal plus an optional yes/no trust flag. execute resolves the user through findUser
 * from UserCommand and adds the terminal under that user's id. It also reports when the server's
 * answer shows the terminal is on the access-control deny list. Exceptions from the lookup or the
 * add are caught and printed.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class AddUserTerminalCommand extends UserCommand {
    private static final String COMMAND_NAME="add user terminal";
    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String command, ParamList paramList) {
	String[] params = split(command, COMMAND_NAME);
        // Rejects everything except two words, or three where the third is exactly yes or no, so
        // "add user terminal cap1 +15550100100 maybe" fails.
        if (params.length != 2 && 
	    (params.length != 3 || 
	     (!params[2].equals("yes") && !params[2].equals("no")))) {
	        ConsoleOutput.printMessage("Invalid syntax: " + command, paramList);
            printUsage(paramList);
            return false;
        }
       return true;
    }

    public void execute(String command, I_RemoteServerManager remoteManager, 
                        I_ManagementSession session, ParamList paramList) {
        try {
            String[] params = split(command, COMMAND_NAME);
            String sessionId = session.getSessionId();
            I_RemoteUserManagement userMan = remoteManager.getRemoteUserManager(sessionId);
            // Trust defaults to true, and only an explicit third word no turns it off, so two-word
            // commands add a trusted terminal.
            boolean trustedTerminal = true;
            if (params.length == 3 && params[2].equals("no"))
                trustedTerminal = false;

            // The first argument may be a username or a user id. findUser resolves it, and the
            // value from getUserId is what addUserTerminal receives.
            boolean allowed = userMan.addUserTerminal(sessionId, findUser(params[0], sessionId, userMan).getUserId(sessionId), params[1], trustedTerminal);
            // This line prints whatever allowed is. A false return only adds the deny-list warning
            // after it.
            ConsoleOutput.printMessage("User terminal " + params[1] + " added.", paramList);
	    if(!allowed) {
                 ConsoleOutput.printMessage("Terminal is in the denied list in access control.", paramList);
            }
        } catch(Exception e) {
	  ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't add a terminal to the user.", paramList);
        }
    }

    public void printUsage(ParamList paramList) {
        ConsoleOutput.printMessage("Adds a new terminal number and links it to a specific user.\n"
                                + "The trustedMode values are 'yes' and 'no'. If not specified,\n"
                                + "the trusted mode is selected.\n"

                                + "- username:        The username/user ID of the user to whom\n"
                                + "                   you want to link the terminal number.\n"
                                + "- terminal:        An MSISDN or an IP address.\n"                                  + "- trustedMode/yes: The terminal is trusted and has direct access\n"
				+ "                   to the server\n"
                                + "- trustedMode/no:  The terminal number is untrusted;\n"
                                + "                   the password must be supplied\n"
                                + "                   every time to access the server.\n"
				+ "Example: add user terminal cap1 +15550100100 yes\n"
	    , paramList); 
        ConsoleOutput.printMessage("Correct syntax: add user terminal <userId | username> <terminal> [yes|no]", paramList);
        ConsoleOutput.printMessage("                yes = trusted (default)", paramList);
    }
}
