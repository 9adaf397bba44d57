/*
 * Prints the push gateway's current settings as one text block. execute gets the session id,
 * checks the command line with split, then asks the remote push gateway manager for six values and
 * joins them into a single message. The message is printed only after all six values have been
 * read. Any exception from the session or the remote calls goes to one catch block, which reports
 * it and prints a fixed failure line.
 */
package com.nokia.wap.gw.admin.cli.push;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

/**
 * This class implements plugin push show configuration 
 * command.<br>
 */

public class ShowConfigurationCommand extends PushCommand {

    /**
     * CLI command name.
     */

    private static final String showConfigurationCommand = "plugin push show configuration";


    /**
     * Returns the command name for this command.
     *
     * @return The command name.
     */

    public String getName() {
        return showConfigurationCommand;
    }


    /**
     * Validates this command.
     *
     * @param commandLine the command line
     * @param params The ParamList object
     * @return true if the command is validated
     */

    public boolean validate( String commandLine, ParamList params ) {
        // The empty boolean array gives validateArgs no argument slots, matching execute, which
        // reads no arguments.
        return validateArgs(commandLine, showConfigurationCommand, new boolean[0], params);
    }


    /**
     * Executes the command.
     *
     * @param commandLine The complete command line
     * @param manager The RemoteServerManager object
     * @param session The ManagementSession object
     * @param params The ParamList object
     */

    public void execute(final String commandLine,
            final I_RemoteServerManager manager,
            final I_ManagementSession session,
            final ParamList params ) {
        
        try {
            final String sessionId = session.getSessionId();
            // Nothing split returns is used, since this command reads no arguments. The call still
            // runs before any remote work.
            split(commandLine, showConfigurationCommand);
            final PushGatewayMGRRemoteInterface pgMRIMgr =
                    manager.getRemotePushGatewayManager(sessionId);
            // Each getter is a separate remote call made in the order shown. If any of them
            // throws, the message is never finished and nothing from this block is printed, so the
            // output is never partial.
            final String msg =
                "\nPush Gateway configuration:\nInput queue max. size:            "
                + pgMRIMgr.getRequestProcessorQueueMaxSize()
                + "\nRequest holder queue max. size:   " 
                + pgMRIMgr.getRequestHoldQueueMaxSize()
                + "\nOutput queue max. size:           "
                + pgMRIMgr.getMsgDispatcherQueueMaxSize()
                + "\nPush Gateway name:                "
                + pgMRIMgr.getPPGName()
                + "\nNumber of worker threads:         "
                + pgMRIMgr.getRequestProcessorWorkerPoolSize()
                + "\nServer filtering default policy:  "
                + pgMRIMgr.getDefaultPolicy() + "\n";
            // The leading and trailing newlines make the block stand apart from the surrounding
            // console output.
            ConsoleOutput.printMessage(msg, params);
        }
        catch (Exception e) {
            // Catching Exception covers session lookup, split and remote failures alike. Each is
            // reported first, then followed by the same generic line.
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printMessage("\nCan't read the configuration of the Push Gateway.\n",
                            params);
        }
    }


    /**
     * Prints the usage of this command.
     *
     * @param params The ParamList object
     */

    public void printUsage(final ParamList params) {
        // Help text comes first, then the exact syntax, which has no arguments.
        ConsoleOutput.printMessage("\n"
                + PushHelp.showConfigurationHelp, params);
        ConsoleOutput.printMessage("Correct syntax: " + showConfigurationCommand
                + "\n", params);
    }
}
