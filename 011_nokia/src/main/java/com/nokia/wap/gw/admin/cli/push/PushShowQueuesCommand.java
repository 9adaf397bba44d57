/*
 * Prints the current input, output and request holder queue sizes of the Push Gateway. validate
 * accepts only the bare command. execute asks the session's remote manager for the three sizes and
 * prints them as one block.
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
public class PushShowQueuesCommand extends PushCommand {
    
    private static final String COMMAND_NAME = "plugin push show queues";

    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String commandLine, ParamList aPl) {
        // The empty flag array means no arguments are allowed after the command name.
        return validateArgs(commandLine, COMMAND_NAME, new boolean[] {}, aPl);
    }

    public void execute(
            String commandLine,
            I_RemoteServerManager aManager,
            I_ManagementSession aSession,
            ParamList aPl) {

        try {
            String sessionID = aSession.getSessionId();
            // The split result is not kept, because execute reads no arguments.
            CommandBase.split(commandLine, COMMAND_NAME);
            PushGatewayMGRRemoteInterface manager = aManager.getRemotePushGatewayManager(sessionID);
            // The three getters run in order while the message string is built. If any one of them
            // throws, no part of the block is printed.
            ConsoleOutput.printMessage(
                    "\nPush Gateway queue sizes:\n\n" +
                    "Input:          " + manager.getInputQueueSize() + "\n" +
                    "Output:         " + manager.getOutputQueueSize() + "\n" +
                    "Request holder: " + manager.getRequestHolderQueueSize() + "\n", 
                    aPl);
        } catch (Exception e) {
            // A failure in the manager lookup or in any getter prints the exception, then the
            // fixed failure line.
            ConsoleOutput.reportError(e, aPl);
            ConsoleOutput.printMessage("\nFailed to show queues.", aPl);
        }

    }

    public void printUsage(ParamList aPl) {
        ConsoleOutput.printMessage(
                "Shows the sizes of the queues on the Push Gateway.\n" +
                "Example: plugin push show queues\n", 
                aPl);
        ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME, aPl);
    }

}
