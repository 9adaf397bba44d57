/*
 * Changes the policy assigned to an existing push initiator. execute reads an initiator name and a
 * policy name, confirms the initiator is in the remote initiator set, then confirms the policy is
 * among the installed policy instances. Only then does it call setPolicy. Each missing item is
 * raised as a ServerException naming it, and the catch block reports it with a general failure
 * line.
 */
package com.nokia.wap.gw.admin.cli.push;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

/**
 * This class implements plugin push set policy command.<br>
 */

public class SetPolicyCommand extends PushCommand {

    /**
     * CLI command name.
     */

    private static final String setPolicyCommand = "plugin push set policy";


    /**
     * Returns the command name for this command.
     *
     * @return The command name.
     */

    public String getName() {
        return setPolicyCommand;
    }


    /**
     * Validates this command.
     *
     * @param commandLine the command line
     * @param params The ParamList object
     * @return true if the command is validated
     */

    public boolean validate( String commandLine, ParamList params ) {

        // Two slots for the two arguments read as arg[0] (initiator) and arg[1] (policy).
        return validateArgs(commandLine,
                setPolicyCommand,
                new boolean []{false, false},
                params);
    }


    /**
     * Executes the command.
     *
     * @param commandLine The command line
     * @param manager The RemoteServerManager object
     * @param session The ManagementSession object
     * @param params The ParamList object
     */

    public void execute( final String commandLine,
            final I_RemoteServerManager manager,
            final I_ManagementSession session,
            final ParamList params ) {
        
        try {
            final PushGatewayMGRRemoteInterface pgMRIMgr;
            // The remote manager is fetched before the command line is split, so the remote lookup
            // is made even when the arguments are wrong.
            pgMRIMgr = manager.getRemotePushGatewayManager(session.getSessionId());
            final String [] arg = split(commandLine, setPolicyCommand);
            String [] initiators;
            boolean isPresent = false;
            String initiator = arg[0];
            String policy = arg[1];
            // Matching is exact and case-sensitive, and stops at the first hit. With initiators
            // {"A", "B"} and initiator "b", isPresent stays false.
            initiators = pgMRIMgr.getPISet();
            for (int i = 0; i < initiators.length; i++) {
                if (initiators[i].equals(initiator)) {
                    isPresent = true;
                    break;
                }
            }
            // The initiator is checked first, so an unknown initiator is reported even if the
            // policy name is also wrong, and the policy list is never fetched in that case.
            if (isPresent) {
                String[] policies = null;
                String temp = null;
                policies = pgMRIMgr.getExistingPolicyInstances();
                // temp stays null unless an installed policy equals the argument exactly. It then
                // holds that matching entry, which is what setPolicy receives.
                for (int i = 0; i < policies.length; i++) {
                    if (policy.equals(policies[i])) {
                        temp = policies[i];
                        break;
                    }
                }
                if (temp != null) {
                    pgMRIMgr.setPolicy(initiator, temp);
                    ConsoleOutput.printMessage("\n" + initiator
                            + " has succesfully been updated.\n",
                            params);
                }
                else {
                    // This is reached only for a known initiator and an unknown policy. setPolicy
                    // is not called, so the initiator keeps its old policy.
                    throw new ServerException(1, "Cannot find specified policy: " + policy);
                }
            }
            else {
                throw new ServerException(1, 
                        "Cannot find specified initiator: " + initiator);
            }
        }
        catch (Exception e) {
            // Both ServerExceptions above end up here, so the specific cause prints before the
            // general line.
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printMessage("\nCan't update the Push initiator.\n",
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
                + PushHelp.setPolicyHelp, params);
        ConsoleOutput.printMessage("Correct syntax: " + setPolicyCommand
                + " <initiatorName> <policyName>\n", params);
    }
}
