/*
 * Prints the gateway's lifecycle state and three activity flags, one line each. execute checks the
 * command line, prints a heading, then maps the numeric state from the remote manager to a
 * sentence. After that it prints one line each for accepting, sending and holding. Each line is
 * printed as soon as its remote call returns, so a failure partway through leaves the earlier
 * lines on screen, followed by the error.
 */
package com.nokia.wap.gw.admin.cli.push;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

/**
 * This class implements plugin push show status command.<br>
 */

public class ShowStatusCommand extends PushCommand {

    /**
     * CLI command name.
     */

    private static final String showStatusCommand = "plugin push show status";


    /**
     * Returns the command name for this command.
     *
     * @return The command name.
     */

    public String getName() {
        return showStatusCommand;
    }


    /**
     * Validates this command.
     *
     * @param commandLine the command line
     * @param params The ParamList object
     * @return true if the command is validated
     */

    public boolean validate( String commandLine, ParamList params ) {

        // No arguments are allowed, matching the empty boolean array.
        return validateArgs(commandLine,
                showStatusCommand,
                new boolean [0],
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
            // The result is discarded because this command reads no arguments.
            split(commandLine, showStatusCommand);
            final PushGatewayMGRRemoteInterface pgMRIMgr =
                    manager.getRemotePushGatewayManager(sessionId);
            // The heading prints before any state is read, so it appears even if the next remote
            // call fails.
            ConsoleOutput.printMessage("\nPush Gateway status:",
                            params);
            // Each else-if branch calls getPushGatewayState again instead of keeping one value.
            // Reaching the "stopped" branch therefore costs four remote calls.
            if (pgMRIMgr.getPushGatewayState() == 1) {
                ConsoleOutput.printMessage("Push Gateway is starting up.",
                                params);
            }
            else if (pgMRIMgr.getPushGatewayState() == 2) {
                // State 2 is the only value that prints the running line. Values 1 to 4 each get
                // their own sentence.
                ConsoleOutput.printMessage("Push Gateway is running.",
                                params);
            }
            else if (pgMRIMgr.getPushGatewayState() == 3) {
                ConsoleOutput.printMessage("Push Gateway is shutting down.",
                                params);
            }
            else if (pgMRIMgr.getPushGatewayState() == 4) {
                ConsoleOutput.printMessage("Push Gateway is stopped.",
                                params);
            }
            else {
                // Every value outside 1 to 4, including 0 and negative numbers, falls through to
                // this line.
                ConsoleOutput.printMessage("Push Gateway isn't functional.",
                                params);
            }
            // Accepting, sending and holding are read and printed on their own. Any mix of the
            // three can appear, whatever the state line says.
            if (pgMRIMgr.isAccepting()) {
                ConsoleOutput.printMessage("Push Gateway is accepting new messages.",
                                params);
            }
            else {
                ConsoleOutput.printMessage("Push Gateway isn't accepting new messages.",
                                params);
            }
            if (pgMRIMgr.isSending()) {
                ConsoleOutput.printMessage("Push Gateway is sending messages.",
                                params);
            }
            else {
                ConsoleOutput.printMessage("Push Gateway isn't sending messages.",
                                params);
            }
            if (pgMRIMgr.isHolding()) {
                // Only the last line carries a trailing newline, which closes the block in both
                // branches.
                ConsoleOutput.printMessage("Push Gateway is holding messages.\n",
                                params);
            }
            else {
                ConsoleOutput.printMessage("Push Gateway isn't holding messages.\n",
                                params);
            }
        }
        catch (Exception e) {
            // Lines already printed stay in place. The report and the failure line follow the last
            // line that succeeded.
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printMessage("\nCan't read the status of the Push Gateway.",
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
                + PushHelp.showStatusHelp, params);
        // Unlike the setters, this syntax line has no trailing newline.
        ConsoleOutput.printMessage("Correct syntax: " + showStatusCommand,
                params);
    }
}
