/*
 * Handles the "set otherterminals" console command, which decides whether terminals from unknown
 * numbers may reach the server. validate accepts exactly one argument, "allowed" or "denied", and
 * prints the usage text otherwise. execute splits the line again and maps that word to a boolean
 * for the session's remote access-control object. Any failure is caught and written to the console
 * rather than thrown.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class SetOtherTerminalsCommand extends CommandBase {

    private static final String commandName="set otherterminals";

    public SetOtherTerminalsCommand(){
    }

    public String getName(){
        return commandName;
    }

    public boolean validate(String commandLine, ParamList params){
        // The words after the command name are checked here: a missing argument, an extra word or
        // any other spelling fails the length or value test.
        String[] p = split(commandLine, commandName);
        if(p.length == 1 && (p[0].equals("allowed") || p[0].equals("denied")))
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
            I_RemoteAccessControl accessControl = server.getRemoteAccessControl(session.getSessionId());
            String[] p = split(commandLine, commandName);
            // Any word other than "allowed" is treated as denied, which matches validate's two
            // choices only when validate has run first.
            if(p[0].equals("allowed"))
                accessControl.setOtherTerminalAllowed(session.getSessionId(), true);
            else
                accessControl.setOtherTerminalAllowed(session.getSessionId(), false);
            ConsoleOutput.printMessage("Other terminal access set to " + p[0], params);
        }
        catch(Exception e) {
            // Report the exception and then a generic failure line, so script output shows both
            // the cause and which command failed.
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printMessage("Can't set access for other terminals.", params);
        }

    } //execute

    public void printUsage(ParamList params) {
        ConsoleOutput.printMessage
            ("Allows or denies access from unknown terminal numbers to the\n" +
             "Acme Gateway Server. The access mode can be either 'allowed' or 'denied'.\n" +
             "Example: set otherterminals allowed\n", params);
        ConsoleOutput.printMessage
            ("Correct syntax: set otherterminals allowed|denied", params);
    } //printUsage
}
