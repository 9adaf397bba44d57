package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The <CODE>show servlets</CODE> command lists all available servlets of the
 * server and their status.
 * 
 */
public class ShowServletsCommand extends CommandBase {
    private static final String COMMAND_NAME = "show servlets";
    private static final int NAME_WIDTH = 20;
    private static final int TYPE_WIDTH = 35;
    private static final int LOADING_WIDTH = 11;
    private static final int MAPPING_WIDTH = 10;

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

            // Get the extension list.
            I_RemoteExtension[] extensions = masm.getRemoteExtensionManager(
                sessionId).getExtensions(sessionId);

            // Print the extensions and the information about them.
            if (extensions == null || extensions.length == 0) {
                ConsoleOutput.printLine("There are no servlets.", params);
            }
            else {
                Vector output = new Vector();
                output.add(buildHeader());

                for (int i = 0; i < extensions.length; i++) {
                    output.add(formatExtension(extensions[i], sessionId));
                }
                ConsoleOutput.printLines(output, params);
            }
        }
        catch (Exception e) {
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printLine("Can't get servlets.", params);
        }
    }

    /**
     * Prints detailed usage information of this command
     * 
     * @param params
     */
    public void printUsage(ParamList params) {
        ConsoleOutput.printLine("Lists all available servlets of the Acme Gateway\n"
            + "and their status (load status, mapping).\n", params);
        ConsoleOutput.printLine("Correct syntax: " + COMMAND_NAME, params);
    }

    /**
     * Builds the header for the servlet information.
     * 
     * @return The header.
     */
    private String buildHeader() {
        String header = ConsoleOutput.padRight("Name: ", NAME_WIDTH)
            + ConsoleOutput.padRight("Implementation class: ", TYPE_WIDTH)
            + ConsoleOutput.padRight("Loading: ", LOADING_WIDTH)
            + ConsoleOutput.padRight("Mapping:", MAPPING_WIDTH) + "\n";
        for (int i = 0; i < (NAME_WIDTH + TYPE_WIDTH + LOADING_WIDTH + MAPPING_WIDTH); i++) {
            header = header + "-";
        }
        return header;
    }

    /**
     * Formats a servlet to a line of the servlet information.
     * 
     * @param extension
     *            The extension to format.
     * @param sessionId
     *            The management session ID.
     * @return The formatted extension.
     * @throws RemoteException
     * @throws ServerException
     */
    private String formatExtension(I_RemoteExtension extension, String sessionId)
        throws RemoteException, ServerException {
        // Determine the load state.
        String loadingString = null;
        switch (extension.getLoadState(sessionId)) {
        case 0:
            loadingString = "Loaded";
            break;
        case 1:
            loadingString = "Not loaded";
            break;
        default:
            loadingString = "Unknown";
            break;
        }

        // Determine the mapping state.
        String mappingString = null;
        switch (extension.getMappedState(sessionId)) {
        case 0:
            mappingString = "Mapped";
            break;
        case 1:
            mappingString = "Not mapped";
            break;
        default:
            mappingString = "Unknown";
            break;
        }

        // Determine the extension type.
        String type = extension.getType(sessionId);
        if (type != null) {
            // Cut the type if it's too long.
            if (type.length() > TYPE_WIDTH) {
                type = type.substring(0, TYPE_WIDTH - 4) + "...";
            }
        }
        else {
            type = "";
        }

        return ConsoleOutput.padRight(extension.getName(sessionId) + " ",
            NAME_WIDTH)
            + ConsoleOutput.padRight(type + " ", TYPE_WIDTH)
            + ConsoleOutput.padRight(loadingString + " ", LOADING_WIDTH)
            + ConsoleOutput.padRight(mappingString, MAPPING_WIDTH);
    }
}
