package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

/**
 * The <CODE>show bearernetwork</CODE> command shows the network types supported
 * by a specific bearer adapter.
 * 
 */
public class ShowBearerNetworkCommand extends BearerAdapterCommand {
    private static final String COMMAND_NAME = "show bearernetwork";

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
        if (args.length == 0 || args.length == 1) {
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
            String sessionId = session.getSessionId();
            String[] args = split(commandLine, COMMAND_NAME);
            I_RemoteBearerManager bearerManager = masm
                .getRemoteBearerManager(sessionId);
            Vector output = new Vector();

            if (args.length == 1) {
                I_RemoteBearerAdapter adapter = findBearerAdapter(args[0],
                    sessionId, bearerManager);
                output.add("Network types of bearer adapter " + args[0] + ":");
                // show network types for this adapter
                appendNetworkTypes(sessionId, adapter
                    .getNetworkTypes(sessionId), output);
            }
            else {
                // all available network types
                output.add("All the available bearer network types:");
                appendNetworkTypes(sessionId, bearerManager
                    .getAllBearerNetworkTypes(sessionId), output);
            }
            ConsoleOutput.printLines(output, params);
        }
        catch (Exception e) {
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printLine("Can't get bearer network types.", params);
        }
    }

    /**
     * Prints detailed usage information of this command
     * 
     * @param params
     */
    public void printUsage(ParamList params) {
        ConsoleOutput
            .printLine(
                "Shows the network types supported by a specific bearer adapter.\n"
                    + "If you omit the argument, all the possible network types\n"
                    + "numbered for the 'set bearernetwork' command are shown.\n"
                    + "- bearerName: The name of the bearer adapter.\n"
                    + "Example: show bearernetwork UDP\n", params);
        ConsoleOutput.printLine("Correct syntax: " + COMMAND_NAME + " [<bearerName>]", params);
    }
}
