/*
 * Creates a push initiator under the gateway's current default policy. execute reads the name from
 * the command line and fetches the default policy name and the existing initiator names from the
 * remote manager. It calls setPolicy only if the name is new and a default policy exists. Both
 * refusals are raised as ServerException inside the try block, so they take the same
 * report-and-message path as remote failures.
 */
package com.nokia.wap.gw.admin.cli.push;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

/**
 * This class implements plugin push create initiator command.<br>
 */

public class CreateInitiatorCommand extends PushCommand {

    /**
     * CLI command name.
     */

    private static final String createInitiatorCommand = "plugin push create initiator";


    /**
     * Returns the command name for this command.
     *
     * @return The command name.
     */

    public String getName() {
        return createInitiatorCommand;
    }


    /**
     * Validates this command.
     *
     * @param commandLine the command line
     * @param params The ParamList object
     * @return true if the command is validated
     */

    public boolean validate( String commandLine, ParamList params ) {
        // The one-element array matches the single name argument that execute reads as arg[0].
        return validateArgs(commandLine,
                        createInitiatorCommand,
                        new boolean []{false},
                        params);
    }


    /**
     * Executes the command.
     *
     * @param commandLine the commandLine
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
            final String [] arg = split(commandLine, createInitiatorCommand);
            final PushGatewayMGRRemoteInterface pgMRIMgr =
                    manager.getRemotePushGatewayManager(sessionId);
            // The default policy is fetched before the duplicate check, so this remote call
            // happens even when the name will later be rejected.
            final String policyName = pgMRIMgr.getDefaultPolicy();
            boolean goAhead = true;
            // The whole list is scanned without stopping early. Any exact, case-sensitive match
            // clears goAhead. For example, with initiators {"A", "B"} and arg "B", goAhead ends
            // false.
            final String [] initiators = pgMRIMgr.getPISet();

            for (int i = 0; i < initiators.length; i++) {
                if (initiators[i].equals(arg[0])) { goAhead = false; }
            }

            // Creating the initiator is the same remote call as assigning it a policy. setPolicy
            // with a name not yet in the set is what adds it.
            if (policyName != null && goAhead) {
                pgMRIMgr.setPolicy(arg[0], policyName);
                final String msg =
                    "\nNew Push initiator with default policy has been created.\n";
                ConsoleOutput.printMessage(msg, params);
            } else {
                // A duplicate name is reported even when the default policy is also missing. The
                // missing-policy message appears only for a new name.
                if (goAhead == false) {
                    throw new ServerException(1,
                                    "Initiator name is already in use.\n"
                                    + "Choose another name or remove the old one.");
                } else {
                    throw new ServerException(1,
                                 "Unable to find the default Policy.");
                }
            }
        }
        catch (Exception e) {
            // Both ServerExceptions above land here too, so the user sees the specific reason and
            // then the general failure line.
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printMessage("\nCan't create a new Push initiator with default policy.\n",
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
                + PushHelp.createInitiatorHelp, params);
        // The syntax line shows the single name argument that validate expects.
        ConsoleOutput.printMessage("Correct syntax: " + createInitiatorCommand
                + " <name>\n", params);
    }
}
