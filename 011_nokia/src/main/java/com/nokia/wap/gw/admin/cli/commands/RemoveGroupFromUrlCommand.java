package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteServerUrl;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

/**
 * The <CODE>remove group from url</CODE> command removes a user group from a
 * URL-specific access control list.
 * 
 */
public class RemoveGroupFromUrlCommand extends CommandBase {
    private static final String COMMAND_NAME = "remove group from url";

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

            // Get the URL.
            I_RemoteServerUrl url = masm.getRemoteAccessControl(
                session.getSessionId()).getUrl(session.getSessionId(), args[1]);

            // Remove the group from the allowed list of the URL.
            try {
                url.removeAllowed(session.getSessionId(), args[0]);
                ConsoleOutput.printLine("Group " + args[0] + " removed from url.", params);
            }
            catch (ServerException se) {
                // Try to remove the group from denied list.
                try {
                    url.removeDenied(session.getSessionId(), args[0]);
                    ConsoleOutput.printLine("Group " + args[0] + " removed from url.", params);
                }
                catch (ServerException se2) {
                    ConsoleOutput.reportError(se2, params);
                    ConsoleOutput.printLine("Can't remove group from url.", params);
                }
            }
        }
        catch (Exception e) {
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printLine("Can't remove group from url.", params);
        }
    }

    /**
     * Prints detailed usage information of this command
     * 
     * @param params
     */
    public void printUsage(ParamList params) {
        ConsoleOutput.printLine(
            "Removes a user group from a URL-specific access control list.\n"
                + "- groupName: The name of the group whose access rights\n"
                + "             to a selected URL you want to remove.\n"
                + "- url:       The URL address which you do not want\n"
                + "             the selected group to access.\n"
                + "Example: remove group from url heavyusers http://wapserver.example/data/sensitive\n",
            params);
        ConsoleOutput.printLine("Correct syntax: " + COMMAND_NAME + " <groupName> <url>",
            params);
    }
}
