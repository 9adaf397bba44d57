package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * The <CODE>show httpcache settings</CODE> command lists the settings of the
 * HTTP cache.
 * 
 */
public class ShowHttpCacheSettingsCommand extends HttpCommandBase {
    private static final String COMMAND_NAME = "show httpcache settings";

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

            // Get the HTTP cache settings.
            I_RemoteHttpManager manager = getHttpManager(masm, sessionId);
            if (manager.isCacheEnabled(sessionId)) {
                ConsoleOutput.printLine("HTTP cache is enabled.", params);
                ConsoleOutput.printLine("Storage size [kB]: " + manager.getCacheSize(sessionId),
                    params);
                ConsoleOutput.printLine("Expiration time:   "
                    + formatMillis(manager.getExpirationTime(sessionId)),
                    params);
            }
            else {
                ConsoleOutput.printLine("HTTP cache is disabled.", params);
            }
        }
        catch (Exception e) {
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printLine("Error in getting HTTP cache information.", params);
        }
    }

    /**
     * Prints detailed usage information of this command
     * 
     * @param params
     */
    public void printUsage(ParamList params) {
        ConsoleOutput.printLine(
            "Shows the settings of the HTTP cache.\n"
                + "Example: show httpcache settings\n", params);
        ConsoleOutput.printLine("Correct syntax: " + COMMAND_NAME, params);
    }
}
