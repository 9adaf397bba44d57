/*
 * Sets the maximum size of the gateway's message dispatcher (output) queue. execute takes one
 * argument, converts it with parseIntOrMinusOne, sends it through the remote manager, and checks
 * the returned status with checkErrorCode. A nonzero status or any earlier exception skips the
 * success message and goes to the catch block, which reports the cause and prints a fixed failure
 * line.
 */
package com.nokia.wap.gw.admin.cli.push;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

/**
 * This class implements plugin push set output queuesize command.<br>
 */

public class SetOutputQueueSizeCommand extends PushCommand {

    /**
     * CLI command name.
     */

    private static final String setOutputQueueSizeCommand = "plugin push set output queuesize";


    /**
     * Returns the command name for this command.
     *
     * @return The command name.
     */

    public String getName() {
        return setOutputQueueSizeCommand;
    }


    /**
     * Validates this command.
     *
     * @param commandLine the command line
     * @param params The ParamList object
     * @return true if the command is validated
     */

    public boolean validate( String commandLine, ParamList params ) {

        // The single array element covers the queue-size argument read as arg[0].
        return validateArgs(commandLine,
                setOutputQueueSizeCommand,
                new boolean []{true},
                params);

    }


    /**
     * Executes the command.
     *
     * @param commandLine The  command line
     * @param manager The RemoteServerManager object
     * @param session The ManagementSession object
     * @param params The ParamList object
     */

    public void execute( final String commandLine,
            final I_RemoteServerManager manager,
            final I_ManagementSession session,
            final ParamList params ) {
        
        try {
            final String sessionId = session.getSessionId();
            final String [] arg =
                    split(commandLine, setOutputQueueSizeCommand);
            final PushGatewayMGRRemoteInterface pgMRIMgr =
                    manager.getRemotePushGatewayManager(sessionId);
            // The converted value goes to the remote side with no local range check. The remote
            // status decides whether it is accepted.
            int newOutputQueueMaxSize = parseIntOrMinusOne(arg[0]);
            final int returnCode =
                    pgMRIMgr.setMsgDispatcherQueueMaxSize(newOutputQueueMaxSize);
            // Status 0 lets execution reach the success message. Any other status throws and the
            // message is never built.
            checkErrorCode(returnCode);
            // The confirmation repeats the raw argument text, not the parsed int.
            final String msg =
                    "Output queue size set to " + arg[0]
                    + ".\n";
            ConsoleOutput.printMessage(msg, params);
        }
        catch (Exception e) {
            // The cause is reported before this fixed line, whether the error came from the
            // session, the conversion, the remote call or the status check.
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printMessage("Can't set the output queuesize for the Push Gateway.\n",
                            params);
        }
    }


    /**
     * Prints the usage of this command.
     *
     * @param params The ParamList object
     */

    public void printUsage(final ParamList params) {
        ConsoleOutput.printMessage("\n"
                + PushHelp.outputQueueSizeHelp, params);
        ConsoleOutput.printMessage("Correct syntax: " + setOutputQueueSizeCommand
                + " <number>\n", params);
    }
}
