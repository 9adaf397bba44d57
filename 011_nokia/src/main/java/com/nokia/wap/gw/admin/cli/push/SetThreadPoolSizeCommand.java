/*
 * Sets how many worker threads the gateway's request processor uses. execute takes the one
 * command-line argument, converts it with parseIntOrMinusOne and sends it to the remote manager.
 * It then passes the returned status to checkErrorCode, so a rejected value raises ServerException
 * and skips the success message. Errors from the session, the conversion or the remote call are
 * all reported by the single catch block.
 */
package com.nokia.wap.gw.admin.cli.push;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

/**
 * This class implements plugin push set threadpoolsize command.<br>
 */

public class SetThreadPoolSizeCommand extends PushCommand {

    /**
     * CLI command name.
     */

    private static final String setThreadPoolSizeCommand = "plugin push set threadpoolsize";


    /**
     * Returns the command name for this command.
     *
     * @return The command name.
     */

    public String getName() {
        return setThreadPoolSizeCommand;
    }


    /**
     * Validates this command.
     *
     * @param commandLine the command line
     * @param params The ParamList object
     * @return true if the command is validated
     */

    public boolean validate( String commandLine, ParamList params ) {

        // The one-element array covers the single thread-count argument read later as arg[0].
        return validateArgs(commandLine,
                setThreadPoolSizeCommand,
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
                    split(commandLine, setThreadPoolSizeCommand);
            final PushGatewayMGRRemoteInterface manInt =
                    manager.getRemotePushGatewayManager(sessionId);
            // Whatever int comes back is sent as is. This code does no range check, so accepting
            // or rejecting the value is left to the remote side and its status code.
            int newWorkerPoolSize = parseIntOrMinusOne(arg[0]);
            final int returnCode =
                    manInt.setRequestProcessorWorkerPoolSize(newWorkerPoolSize);
            // A nonzero status throws here, before the success message is built. For example,
            // status 3 becomes a ServerException carrying the text from ManagementErrorCode.
            checkErrorCode(returnCode);
            // The message repeats the raw argument text, not the parsed int, so it shows exactly
            // what the user typed.
            final String msg =
                "\nThe number of worker threads used during push message processing set to "
                + arg[0] + ".\n";
            ConsoleOutput.printMessage(msg, params);
        }
        catch (Exception e) {
            // The failure line prints after the reported cause, including the case where
            // checkErrorCode threw.
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printMessage("\nCan't set the number of worker threads used by the request processor.\n",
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
                + PushHelp.threadPoolSizeHelp, params);
        ConsoleOutput.printMessage("Correct syntax: " + setThreadPoolSizeCommand
                + " <numberOfThreads>\n", params);
    }
}
