/*
 * Shuts down the Push Gateway in one of two modes after asking the operator to confirm. validate
 * allows either no argument or one word from MODES. execute takes the immediate path only for
 * exactly 'immediate'; everything else, including the bare command, takes the nice path. Each path
 * calls checkNumber with its own prompt and makes the remote shutdown call only on a true answer.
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
public class PushShutdownCommand extends PushCommand {
    
    private static final String COMMAND_NAME = "plugin push shutdown";
    /**
     * Index 0 is the immediate mode and index 1 the nice mode. printUsage lists them in reverse
     * order but reads them by the same indexes.
     */
    private static final String[] MODES = { "immediate", "nice" };

    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String commandLine, ParamList aPl) {
        
        String[] args = CommandBase.split(commandLine, COMMAND_NAME);
        
        // For example, no arguments gives length 0 and passes, and 'nice' or 'immediate' pass.
        // 'now' or 'nice now' fail and print usage.
        if (args.length != 0 && (args.length != 1 || !(args[0].equals(MODES[0]) || args[0].equals(MODES[1])))) {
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
            // The length check stops the bare command, which validate allows, from reading
            // args[0]. That case falls through to the nice shutdown.
            if (args.length == 1 && args[0].equals(MODES[0])) {
                // checkNumber receives the question text. A false result prints the cancel line
                // and makes no remote call.
                if (checkNumber("Are you sure you want to shut down Push Gateway immediately?", aPl)) {
                    // No return value is examined here, so this path is reported as a success
                    // unless the call throws.
                    aManager.immediatePushGatewayShutdown(sessionID);
                    ConsoleOutput.printMessage("\nPush Gateway has been shut down.\n", aPl);
                } else {
                    ConsoleOutput.printMessage("\nShutdown has been cancelled.\n", aPl);
                }
            } else {
                if (checkNumber("Are you sure you want to shut down Push Gateway nicely?", aPl)) {
                    aManager.nicePushGatewayShutdown(sessionID);
                    ConsoleOutput.printMessage("\nPush Gateway has been shut down.\n", aPl);
                } else {
                    ConsoleOutput.printMessage("\nShutdown has been cancelled.\n", aPl);
                }
                
            }
        } catch (Exception e) {
            // A failure in either shutdown call or in the confirmation step lands here. The 'has
            // been shut down' line is skipped because it follows the call.
            ConsoleOutput.reportError(e, aPl);
            ConsoleOutput.printMessage("\nAttempt to shutdown Push Gateway has been unsuccesful.\n", aPl);
        }

    }

    public void printUsage(ParamList aPl) {
        ConsoleOutput.printMessage(
                "\nShuts down the Push Gateway. You can choose from two shut-down\n" +
                "modes:\n" +
                "- " + MODES[1] + ": All current requests are processed before shut-down.\n" + 
                "- " + MODES[0] + ": Push Gateway shuts down immediately without\n" + 
                "processing current requests.\n" + 
                "Example: plugin push set shutdown nice\n", 
                aPl);
        ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " [" + MODES[0] + "|" + MODES[1] + "]\n", aPl);
    }

}
