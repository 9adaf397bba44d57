/*
 * Sets the maximum size of the Push Gateway's request hold queue from one numeric CLI argument. It
 * follows the same validate-then-execute pattern as the input queue-size command. Here, though, it
 * calls setRequestHoldQueueMaxSize with the value parsed by parseIntOrMinusOne.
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
public class PushSetRequestHoldQueueSizeCommand extends PushCommand {
    
    private static final String COMMAND_NAME = "plugin push set requesthold queuesize";

    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String commandLine, ParamList aPl) {
        // One numeric argument, marked by the true flag. validate must pass before execute reads
        // args[0], since there is no length check there.
        return validateArgs(commandLine, COMMAND_NAME, new boolean[] { true }, aPl);
    }

    public void execute(
            String commandLine,
            I_RemoteServerManager aManager,
            I_ManagementSession aSession,
            ParamList aPl) {

        try {
            String sessionID = aSession.getSessionId();
            String[] args = CommandBase.split(commandLine, COMMAND_NAME);
            // The gateway receives the parsed int, while the confirmation echoes the original
            // text: '500' is sent as 500 and shown as '500'.
            checkErrorCode(aManager.getRemotePushGatewayManager(sessionID).setRequestHoldQueueMaxSize(CommandBase.parseIntOrMinusOne(args[0])));
            ConsoleOutput.printMessage("\nRequest hold queuesize set to " + args[0] + ".\n", aPl);
        } catch (Exception e) {
            // Any exception from parsing through checkErrorCode stops the success line from
            // printing and prints this failure line instead.
            ConsoleOutput.reportError(e, aPl);
            ConsoleOutput.printMessage("\nCan't set the request hold queuesize for the Push Gateway.\n", aPl);
        }

    }

    public void printUsage(ParamList aPl) {
        ConsoleOutput.printMessage(
                "\nSets the maximum input queue size for the Request Holder of the\n" +
                "Push Gateway.\n" +
                "- number: Maximum number of push messages that the Request Holder\n" +
                "can hold at a time.\n" +
                "Example: plugin push set requesthold queuesize 1000\n", 
                aPl);
        ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <number>\n", aPl);
    }

}
