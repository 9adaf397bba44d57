/*
 * Handles the CLI line 'plugin push stop' with one action word and turns it into a single remote
 * call that halts sending, accepting or holding on the Push Gateway. validate runs first and
 * accepts exactly one argument from ACTIONS. execute then splits the same line again, gets the
 * remote manager for the session and picks the matching stop call by the same ACTIONS index. Each
 * result goes through checkErrorCode, and any exception is printed followed by a generic failure
 * line.
 */
package com.nokia.wap.gw.admin.cli.push;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.cli.commands.CommandBase;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

/**
 * Push Gateway CLI command
 * 
 */
public class PushStopCommand extends PushCommand {
    
    private static final String COMMAND_NAME = "plugin push stop";
    /**
     * validate, execute and printUsage all read these words by position (0 send, 1 accept, 2
     * hold), so their order must not change.
     */
    private static final String[] ACTIONS = { "send", "accept", "hold" };

    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String commandLine, ParamList aPl) {
        
        String[] args = CommandBase.split(commandLine, COMMAND_NAME);
        
        // Matching is exact and case-sensitive. 'stop send' passes, while 'stop SEND', a bare
        // 'stop' or 'stop send hold' print usage and return false.
        if (args.length != 1 || !(args[0].equals(ACTIONS[0]) || args[0].equals(ACTIONS[1]) || args[0].equals(ACTIONS[2]))) {
            ConsoleOutput.printMessage("Invalid syntax: " + commandLine, aPl);
            printUsage(aPl);
            return false;
        }
        
        return true;
    }

    public void execute(
            String commandLine,
            I_RemoteServerManager aManager,
            I_ManagementSession aSession,
            ParamList aPl) {

        try {
            String sessionID = aSession.getSessionId();
            String[] args = CommandBase.split(commandLine, COMMAND_NAME);
            // The manager is fetched on every call using the session id. execute relies on
            // validate having run first, because args[0] is read without a length check.
            PushGatewayMGRRemoteInterface manager = aManager.getRemotePushGatewayManager(sessionID);
            if (args[0].equals(ACTIONS[0])) {
                // The success message comes after checkErrorCode, so it is printed only if neither
                // the remote call nor the check throws.
                checkErrorCode(manager.stopSending());
                ConsoleOutput.printMessage("\nPush Gateway has seized to send queued messages.\n", aPl);
            } else if (args[0].equals(ACTIONS[1])) {
                checkErrorCode(manager.stopAccepting());
                ConsoleOutput.printMessage("\nPush Gateway has seized to accept new messages.\n", aPl);
            } else if (args[0].equals(ACTIONS[2])) {
                checkErrorCode(manager.stopRequestHolderQueue());
                ConsoleOutput.printMessage("\nPush Gateway has seized to hold requests.\n", aPl);
            }
        } catch (Exception e) {
            // Every failure ends here, whether it comes from the session lookup, the remote call
            // or the error-code check. The exception report is followed by one generic line.
            ConsoleOutput.reportError(e, aPl);
            ConsoleOutput.printMessage("\nAttempt to stop a procedure failed.\n", aPl);
        }

    }

    public void printUsage(ParamList aPl) {
        ConsoleOutput.printMessage(
                "\nPrevents the Push Gateway from sending, accepting or holding\n" +
                "push messages.\n" +
                "Use one of the following alternatives:\n" +
                "- " + ACTIONS[0] + ": Push Gateway stops sending push messages.\n" + 
                "- " + ACTIONS[1] + ": Push Gateway stops to accept new push messages for\n" + 
                "delivery.\n" + 
                "- " + ACTIONS[2] + ": Push Gateway stops to hold push messages for future\n" + 
                "delivery.\n" + 
                "Example: plugin push stop send\n", 
                aPl);
        ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " " + ACTIONS[0] + "|" + ACTIONS[1] + "|" + ACTIONS[2] + "\n", aPl);
    }

}
