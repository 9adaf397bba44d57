package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * The <CODE>enable authentication forwarding</CODE> command enables
 * forwarding of user IDs to applications.
 * 
 */
public class EnableAuthenticationForwardingCommand extends CommandBase {
    private static final String COMMAND_NAME = "enable authentication forwarding";

    /**
     * Returns the name of this command.
     * 
     * @return The name of this command.
     */
    public String getName() {
        return COMMAND_NAME;
    }

    /**
     * Checks whether the command syntax is OK.
     * 
     * @param commandLine
     *            The command.
     * @param params
     *            The parameters that affect the functionality of this method.
     * @return true if the syntax is correct, false otherwise.
     */
    public boolean validate(String commandLine, ParamList params) {
        return validateArgs(commandLine, COMMAND_NAME, new boolean[0], params);
    }

    /**
     * Executes the command.
     * 
     * @param commandLine
     *            The command.
     * @param masm
     *            The remote server manager.
     * @param session
     *            The management session.
     * @param params
     *            The parameters that affect the functionality of this method.
     */
    public void execute(String commandLine, I_RemoteServerManager masm,
        I_ManagementSession session, ParamList params) {
        try {
            String sessionId = session.getSessionId();
            masm.getRemoteAuthenticationManager(sessionId)
                .enableUserIdForwarding(sessionId, true);
            ConsoleOutput.printLine("Authentication forwarding enabled.", params);
        }
        catch (Exception e) {
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printLine("Error in setting authentication configuration.", params);
        }
    }

    /**
     * Prints detailed usage information of this command
     * 
     * @param params
     */
    public void printUsage(ParamList params) {
        ConsoleOutput.printLine(
            "Enables forwarding of user IDs to applications.\n", params);
        ConsoleOutput.printLine("Correct syntax: " + COMMAND_NAME, params);
    }
}
