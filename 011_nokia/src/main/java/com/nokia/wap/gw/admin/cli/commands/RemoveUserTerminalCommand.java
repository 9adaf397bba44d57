package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * The <CODE>remove user terminal</CODE> command removes a terminal
 * number mapped to a specific user.
 * 
 */
public class RemoveUserTerminalCommand extends UserCommand {
    private static final String COMMAND_NAME = "remove user terminal";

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
        return validateArgs(commandLine, COMMAND_NAME,
            new boolean[] { false, false }, params);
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
            String sessionId = session.getSessionId();
            I_RemoteUserManagement userManagement = masm
                .getRemoteUserManager(sessionId);
            findUser(args[0], sessionId, userManagement).removeTerminal(
                sessionId, args[1]);
            ConsoleOutput.printLine("User terminal " + args[1] + " removed.", params);
        }
        catch (Exception e) {
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printLine("Can't remove a terminal from the user.", params);
        }
    }

    /**
     * Prints detailed usage information of this command
     * 
     * @param params
     */
    public void printUsage(ParamList params) {
        ConsoleOutput.printLine(
            "Removes a terminal number mapped to a specific user.\n"
                + "- terminal: An MSISDN or an IP address.\n"
                + "- username: The username/user ID of the user from whom you want\n"
                + "            to remove a terminal.\n"
                + "Example: remove user terminal exampleuser1 +35840123456\n",
            params);
        ConsoleOutput
            .printLine("Correct syntax: " + COMMAND_NAME
                + " <userId | username> <terminal>", params);
    }
}
