/*
 * Implements "show urlmaps": lists the URL mappings in priority order, each URL with the servlet,
 * or the chain of servlets, that serves it.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteExtensionMapping;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

public class ShowUrlMapsCommand extends CommandBase {
    private static final String COMMAND_NAME = "show urlmaps";
    /**
     * The URL column and the header are padded to this width, so servlet names line up after URLs
     * shorter than 45 characters.
     */
    private static final int URL_WIDTH = 45;

    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String commandLine, ParamList params) {
        return validateArgs(commandLine, COMMAND_NAME, new boolean[0], params);
    }

    public void execute(String commandLine, I_RemoteServerManager masm,
        I_ManagementSession session, ParamList params) {
        try {
            String sessionId = session.getSessionId();
            I_RemoteExtensionMapping[] mappings = masm.getRemoteExtensionManager(
                sessionId).getExtensionMappings(sessionId);
            // Null and empty results give the same single message and return early, so no header
            // row is printed.
            if (mappings == null || mappings.length == 0) {
                ConsoleOutput.printLine("There are no URL mappings.", params);
                return;
            }
            Vector output = new Vector();
            // The header uses the same padding as each data row, followed by one space before the
            // servlet column.
            output.add(ConsoleOutput.padRight("URL:", URL_WIDTH) + " Servlet:");
            for (int i = 0; i < mappings.length; i++) {
                // A chain mapping shows getChain's text in place of a single extension name.
                String servlet = mappings[i].isChain(sessionId)
                    ? mappings[i].getChain(sessionId) : mappings[i].getExtension(sessionId);
                // Rows keep the order of the array returned by getExtensionMappings.
                output.add(ConsoleOutput.padRight(mappings[i].getURL(sessionId), URL_WIDTH) + " " + servlet);
            }
            ConsoleOutput.printLines(output, params);
        }
        catch (Exception e) {
            // This command prints with printLine, while the other commands here use printMessage.
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printLine("Can't get URL mappings.", params);
        }
    }

    public void printUsage(ParamList params) {
        // The help text comes first and the syntax second, which is the bare command name.
        ConsoleOutput.printLine(CommandHelp.showUrlMappings, params);
        ConsoleOutput.printLine("Correct syntax: " + COMMAND_NAME, params);
    }
}
