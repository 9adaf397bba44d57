package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteLogManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * The <CODE>disable log</CODE> command disables writing data into a specific
 * server log.
 * 
 */
public class DisableLogCommand extends LogTypeCommand {
    private static final String COMMAND_NAME = "disable log";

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
        String[] args = split(commandLine, COMMAND_NAME);
        if (args.length == 1 && isValidLogType(args[0])) {
            return true;
        }
        ConsoleOutput.printLine("Invalid syntax: " + commandLine, params);
        printUsage(params);
        return false;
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
            String[] args = split(commandLine, COMMAND_NAME);
            I_RemoteLogManager logManager = masm.getRemoteLogManager(session
                .getSessionId());
            int logType = getLogTypeIndex(args[0]);
            logManager.enableLogging(session.getSessionId(), logType, false);
            ConsoleOutput.printLine("Log disabled.", params);
        }
        catch (Exception e) {
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printLine("Can't disable log.", params);
        }
    }

    /**
     * Prints detailed usage information of this command
     * 
     * @param params
     */
    public void printUsage(ParamList params) {
        ConsoleOutput.printLine(
            "Disables writing data into a specific Acme Gateway log.\n"
                + "- logType: The five log types of the Acme Gateway are:\n"
                + "           access, admin, error, bearer and servlet.\n"
                + "Example: disable log access\n", params);
        ConsoleOutput.printLine("Correct syntax: " + COMMAND_NAME + " <logType>", params);
        showLogTypeSyntax(params);
    }
}
