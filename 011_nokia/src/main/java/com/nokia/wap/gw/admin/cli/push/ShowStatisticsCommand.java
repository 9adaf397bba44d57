/*
 * Prints the gateway's statistics counters as aligned "name: value" lines. execute checks the
 * command line, fetches a Hashtable of statistics from the remote manager, and turns every entry
 * except "Startup time" into a padded line. printLines prints the collected lines only after the
 * loop ends, so an error while building them prints none of them, just the report and the failure
 * message.
 */
package com.nokia.wap.gw.admin.cli.push;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements plugin push show statistics command.<br>
 */

public class ShowStatisticsCommand extends PushCommand {

    /**
     * CLI command name.
     */

    private static final String showStatisticsCommand = "plugin push show statistics";


    /**
     * Returns the command name for this command.
     *
     * @return The command name.
     */

    public String getName() {
        return showStatisticsCommand;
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
                showStatisticsCommand,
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
            // The result is discarded, since this command reads no arguments.
            split(commandLine, showStatisticsCommand);
            final PushGatewayMGRRemoteInterface manInt =
                    manager.getRemotePushGatewayManager(sessionId);
            final Vector vector = new Vector();
            vector.add("Push Gateway statistics:");
            // Keys are statistic names and values are read as Long. The casts below fail with
            // ClassCastException for any entry of another type, which sends control to the catch
            // block.
            final Hashtable statistics = manInt.getStatistics();
            // Hashtable enumeration has no defined order, so the lines may appear in a different
            // order between runs.
            final Enumeration iter = statistics.keys();
            while (iter.hasMoreElements()) {
                final String parameter = (String)iter.nextElement();
                // the startup time entry is not listed
                if (!parameter.equals("Startup time")) {
                    final Long value = (Long)statistics.get(parameter);
                    // Every label gets the same width argument of 40, so the values line up in one
                    // column. The colon is added before padding, so it counts toward that width.
                    vector.add(ConsoleOutput.padRight(parameter + ":", 40) + value);
                }
            }
            // Lines are printed only here, after every entry has been converted.
            ConsoleOutput.printLines(vector, params);
        }
        catch (Exception e) {
            // Because nothing has been printed yet, a failure inside the loop shows only the error
            // and this line.
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printMessage("Can't read the statistics of the Push Gateway.",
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
                + PushHelp.showStatisticsHelp, params);
        ConsoleOutput.printMessage("Correct syntax: " + showStatisticsCommand,
                params);
    }
}
