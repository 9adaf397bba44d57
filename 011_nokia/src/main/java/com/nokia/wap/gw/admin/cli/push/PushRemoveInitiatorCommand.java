/*
 * Removes one push initiator from the Push Gateway by name, using the remote manager's
 * removePolicy call. validate demands exactly one free-text argument. execute then splits the line
 * again, passes that name on, and reports either success or the caught exception.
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
public class PushRemoveInitiatorCommand extends PushCommand {
    
    private static final String COMMAND_NAME = "plugin push remove initiator";

    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String commandLine, ParamList aPl) {
        // The one-element flag array describes a single argument. The flag is false here for a
        // name, while the queue-size commands pass true for their number.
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
            // The initiator name goes to removePolicy unchanged, and its return code is judged by
            // checkErrorCode before the confirmation is printed.
            checkErrorCode(aManager.getRemotePushGatewayManager(sessionID).removePolicy(args[0]));
            ConsoleOutput.printMessage("\nPush initiator removed.\n", aPl);
        } catch (Exception e) {
            // Anything thrown by the session lookup, removePolicy or checkErrorCode is reported
            // here, and the success line is then never printed.
            ConsoleOutput.reportError(e, aPl);
            ConsoleOutput.printMessage("\nAttemp to remove a Push initiator failed.\n", aPl);
        }

    }

    public void printUsage(ParamList aPl) {
        ConsoleOutput.printMessage(
                "\nRemoves a Push Initiator.\n" +
                "- initiatorName: Name of the initiator to be removed\n" +
                "Example: plugin push remove initiator MyOwnInitiator\n", 
                aPl);
        ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <initiatorName>\n", aPl);
    }

}
