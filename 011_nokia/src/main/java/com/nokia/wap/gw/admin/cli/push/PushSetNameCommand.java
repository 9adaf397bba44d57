/*
 * Assigns a name to the Push Gateway from a single CLI argument, using the remote setPPGName call.
 * validate requires exactly one free-text argument. execute splits the line again, sends args[0]
 * unchanged, checks the returned code and echoes the name on success.
 */
package com.nokia.wap.gw.admin.cli.push;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.cli.commands.CommandBase;

/**
 * Push Gateway CLI command
 * 
 */
public class PushSetNameCommand extends PushCommand {
    
    private static final String COMMAND_NAME = "plugin push set name";

    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String commandLine, ParamList aPl) {
        // A single false flag: one argument that is not read as a number, unlike the queue-size
        // commands.
        return validateArgs(commandLine, COMMAND_NAME, new boolean[] { false }, aPl);
    }

    public void execute(
            String commandLine,
            I_RemoteServerManager aManager,
            I_ManagementSession aSession,
            ParamList aPl) {

        try {
            String sessionID = aSession.getSessionId();
            String[] args = CommandBase.split(commandLine, COMMAND_NAME);
            // The success message follows checkErrorCode, so it is printed only when the call and
            // the check finish without throwing.
            checkErrorCode(aManager.getRemotePushGatewayManager(sessionID).setPPGName(args[0]));
            ConsoleOutput.printMessage("\nThe name of the Push Gateway set to " + args[0] + ".\n", aPl);
        } catch (Exception e) {
            // The error is printed first, then a fixed line. The attempted name is not repeated in
            // the failure case.
            ConsoleOutput.reportError(e, aPl);
            ConsoleOutput.printMessage("\nCan't set the name of the Push Gateway.\n", aPl);
        }

    }

    public void printUsage(ParamList aPl) {
        ConsoleOutput.printMessage(
                "\nSets a name for the Push Gateway.\n" +
                "- name: Name of the Push Gateway.\n" +
                "Example: plugin push set name ppg.gateway.example\n", 
                aPl);
        ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <name>\n", aPl);
    }

}
