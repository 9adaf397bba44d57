/*
 * Sets the maximum size of the Push Gateway's request processor input queue from one numeric CLI
 * argument. validate checks the shape of the argument. execute then parses the text with
 * CommandBase.parseIntOrMinusOne, passes the result to setRequestProcessorQueueMaxSize, and
 * reports success or the caught error.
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
public class PushSetInputQueueSizeCommand extends PushCommand {
    
    private static final String COMMAND_NAME = "plugin push set input queuesize";

    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String commandLine, ParamList aPl) {
        // One expected argument, flagged true, which is the same flag the request hold queue-size
        // command uses.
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
            // The gateway receives the parsed int, while the confirmation below echoes the raw
            // text of args[0]. For the input '1000', both read 1000.
            checkErrorCode(aManager.getRemotePushGatewayManager(sessionID).setRequestProcessorQueueMaxSize(CommandBase.parseIntOrMinusOne(args[0])));
            ConsoleOutput.printMessage("Input queue size set to " + args[0] + ".\n", aPl);
        } catch (Exception e) {
            // Exceptions from parsing, the session lookup, the remote call or checkErrorCode all
            // end here before the failure line.
            ConsoleOutput.reportError(e, aPl);
            ConsoleOutput.printMessage("Can't set the input queue size for the Push Gateway.\n", aPl);
        }

    }

    public void printUsage(ParamList aPl) {
        ConsoleOutput.printMessage(
                "\nSets the maximum input queue size for the Request Processor\n" +
                "of the Push Gateway.\n" +
                "- number: Maximum number of push messages that the Request Processor\n" +
                "can handle at a time.\n" +
                "Example: plugin push set input queuesize 1000\n", 
                aPl);
        ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <number>\n", aPl);
    }

}
