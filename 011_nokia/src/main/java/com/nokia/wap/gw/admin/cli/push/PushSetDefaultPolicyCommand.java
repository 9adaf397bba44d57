/*
 * Sets the default server-filtering policy of the Push Gateway, but only to a policy instance the
 * gateway already reports. execute fetches that list from getExistingPolicyInstances and searches
 * it for the single argument validate allowed. setDefaultPolicy is called only on a match. An
 * unknown name raises a ServerException, which the method's own catch block reports like any
 * remote error.
 */
package com.nokia.wap.gw.admin.cli.push;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.cli.commands.CommandBase;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

/**
 * Push Gateway CLI command
 * 
 */
public class PushSetDefaultPolicyCommand extends PushCommand {
    
    private static final String COMMAND_NAME = "plugin push set default policy";

    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String commandLine, ParamList aPl) {
        return validateArgs(commandLine, COMMAND_NAME, new boolean[] { false }, aPl);
    }

    public void execute(
            String commandLine,
            I_RemoteServerManager aManager,
            I_ManagementSession aSession,
            ParamList aPl) {

        try {
            String sessionID = aSession.getSessionId();
            String[] args = CommandBase.split(commandLine, COMMAND_NAME);
            PushGatewayMGRRemoteInterface manager = aManager.getRemotePushGatewayManager(sessionID);
            // If the gateway reports no instances, the loop below never matches and every name is
            // rejected.
            String[] available = manager.getExistingPolicyInstances();

            boolean found = false;
            for (int i = 0; i < available.length; i++) {
                // The comparison is exact and case-sensitive, and the loop stops at the first
                // match.
                if (available[i].equals(args[0])) {
                    found = true;
                    break;
                }
            }

            if (found) {
                // setDefaultPolicy is reached only after the name was found, so an unknown policy
                // name is never sent to the gateway.
                checkErrorCode(manager.setDefaultPolicy(args[0]));
                ConsoleOutput.printMessage("\nThe default policy for all server filtering set to " + args[0] + ".\n", aPl);
            } else {
                // This is thrown inside the try, so it is caught below and shown through
                // ConsoleOutput.reportError instead of leaving execute.
                throw new ServerException(1, 
                        "Cannot find specified policy: " + args[0]);
            }

        } catch (Exception e) {
            // Lookup, listing, setting and the not-found case all share this report and failure
            // line.
            ConsoleOutput.reportError(e, aPl);
            ConsoleOutput.printMessage("\nCan't set the default policy for the Push Gateway.\n", aPl);
        }

    }

    public void printUsage(ParamList aPl) {
        ConsoleOutput.printMessage(
                "\nSets the default policy for all server filtering.\n" +
                "You can see the available policies by using the command\n" +
                "'plugin push show policies'.\n" +
                "- policyName: Name of a default policy\n" +
                "Example: plugin push set default policy com.nokia.wap.server.\n" + 
                "ppg.serverfilter.impl.PassAllPolicy\n", 
                aPl);
        ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <policyName>\n", aPl);
    }

}
