/*
 * Resumes sending, accepting or holding on the Push Gateway, mirroring PushStopCommand with the
 * same ACTIONS words. validate accepts exactly one of the three words. execute fetches the
 * session's remote manager and calls resumeSending for send or startRequestHolderQueue for hold,
 * checking the returned code. For accept, the fixed local result is checked instead and the
 * message is printed.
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
public class PushStartCommand extends PushCommand {
    
    private static final String COMMAND_NAME = "plugin push start";
    /**
     * validate, execute and printUsage share this order by index: 0 send, 1 accept, 2 hold.
     */
    private static final String[] ACTIONS = { "send", "accept", "hold" };

    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String commandLine, ParamList aPl) {
        
        String[] args = CommandBase.split(commandLine, COMMAND_NAME);
        
        // Matching is exact and case-sensitive. 'start hold' passes, while a bare 'start', 'start
        // Hold' or two words fail with usage.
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
            PushGatewayMGRRemoteInterface manager = aManager.getRemotePushGatewayManager(sessionID);
            // result starts at 0 and is never reassigned, so the accept branch always passes 0 to
            // checkErrorCode.
            int result = 0;
            if (args[0].equals(ACTIONS[0])) {
                // The confirmation follows the check, so it prints only if resumeSending and
                // checkErrorCode both finish without throwing.
                checkErrorCode(manager.resumeSending());
                ConsoleOutput.printMessage("\nPush Gateway has started to send queued messages.\n", aPl);
            } else if (args[0].equals(ACTIONS[1])) {
                // no remote call is made for this action
                checkErrorCode(result);
                ConsoleOutput.printMessage("\nPush Gateway has started to accept new messages.\n", aPl);
            } else if (args[0].equals(ACTIONS[2])) {
                checkErrorCode(manager.startRequestHolderQueue());
                ConsoleOutput.printMessage("\nPush Gateway has started to hold requests.\n", aPl);
            }
        } catch (Exception e) {
            // Any exception during the lookup or a remote call is reported, followed by the
            // generic start failure line.
            ConsoleOutput.reportError(e, aPl);
            ConsoleOutput.printMessage("\nAttempt to start a procedure failed.\n", aPl);
        }

    }

    public void printUsage(ParamList aPl) {
        ConsoleOutput.printMessage(
                "\nMakes the Push Gateway to send, accept or hold push messages.\n" +
                "Use one of the following alternatives:\n" +
                "- " + ACTIONS[0] + ": Push Gateway starts sending push messages.\n" + 
                "- " + ACTIONS[1] + ": Push Gateway starts to accept new push messages\n" + 
                "to be sent.\n" + 
                "- " + ACTIONS[2] + ": Push Gateway starts to hold push messages\n" + 
                "for future delivery.\n" + 
                "Example: plugin push start send\n", 
                aPl);
        ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " " + ACTIONS[0] + "|" + ACTIONS[1] + "|" + ACTIONS[2] + "\n", aPl);
    }

}
