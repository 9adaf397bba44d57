/*
 * Lists the names of the policy instances installed on the push gateway. execute fetches the names
 * from the remote manager. If there are any, it prints them under a heading as one block of lines;
 * if the list is empty, it prints a single notice instead. A RemoteException gets its own failure
 * message, and any other exception gets a more general one.
 */
package com.nokia.wap.gw.admin.cli.push;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * This class implements plugin push show policies command.<br>
 */

public class ShowPoliciesCommand extends PushCommand {

    /**
     * CLI command name.
     */

    private static final String showPoliciesCommand =
            "plugin push show policies";


    /**
     * Returns the command name for this command.
     *
     * @return The command name.
     */

    public String getName() {
        return showPoliciesCommand;
    }


    /**
     * Validates this command.
     *
     * @param commandLine the command line
     * @param params The ParamList object
     * @return true if the command is validated
     */

    public boolean validate( String commandLine, ParamList params ) {
        // No arguments are accepted, matching the empty boolean array. execute never splits the
        // command line.
        return validateArgs(commandLine,
                        showPoliciesCommand,
                        new boolean[0],
                        params);
    }


    /**
     * Executes the command.
     *
     * @param commandLine The complete command line
     * @param manager The RemoteServerManager object
     * @param session The ManagementSession object
     * @param params The ParamList object
     */

    public void execute( final String commandLine,
            final I_RemoteServerManager manager,
            final I_ManagementSession session,
            final ParamList params ) {
        
        try {
            final PushGatewayMGRRemoteInterface pgMRIMgr =
                    manager.getRemotePushGatewayManager(session.getSessionId());
            String[] policies = null;
            policies = pgMRIMgr.getExistingPolicyInstances();
            // A zero-length array takes the else branch, so the heading is never printed without
            // at least one name under it.
            if (policies.length > 0) {
                // The heading is the first element, so printLines prints it directly above the
                // names, in the order the server returned them.
                Vector vector = new Vector();
                vector.add("Installed policies in the Push Gateway:");
                for (int i = 0; i < policies.length; i++) {
                    vector.add(policies[i]);
                }
                ConsoleOutput.printLines(vector, params);
            }
            else {
                ConsoleOutput.printMessage("No policies were found from the Push Gateway.\n",
                                params);
            }
        }
        catch (RemoteException e) {
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printMessage("\nFailed to get existing policies from the Push Gateway.",
                            params);
        }
        catch (Exception e) {
            // Failures other than remote ones, such as a session error or a fault raised locally,
            // get this wording instead.
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printMessage("\nFailed to show policies.",
                            params);
        }
    }


    /**
     * Prints the usage of this command.
     *
     * @param params The ParamList object
     */

    public void printUsage(final ParamList params) {
        // Unlike the other commands, the help text prints here without a leading newline.
        ConsoleOutput.printMessage(PushHelp.showPoliciesHelp, params);
        ConsoleOutput.printMessage("Correct syntax: " + showPoliciesCommand,
                        params);
    }
}
