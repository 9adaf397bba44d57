/*
 * Lists push initiators with their policies, either all of them or only those named on the command
 * line. validate accepts the bare command, or a line whose arguments are separated from the
 * command name by a space. execute loads the full initiator set once with getPISet, then looks up
 * each policy with getPolicy. A named initiator that is missing from the set raises a
 * ServerException, which ends the listing and is reported through the same catch block as remote
 * failures.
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
public class PushShowInitiatorsCommand extends PushCommand {
    
    private static final String COMMAND_NAME = "plugin push show initiators";

    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String commandLine, ParamList aPl) {

        // The bare command, compared ignoring case, goes to validateArgs with no expected
        // arguments. Any other line takes the manual check below.
        if (commandLine.equalsIgnoreCase(COMMAND_NAME))
            return validateArgs(commandLine, COMMAND_NAME, new boolean[] {}, aPl);
        
        boolean isSyntaxOk = true;
        String[] args = CommandBase.split(commandLine, COMMAND_NAME);
        
        // A line is valid when split yields no arguments, or when the character right after the
        // command name is a space. For example, 'plugin push show initiators A B' passes.
        if (args.length <= 0 || commandLine.charAt(COMMAND_NAME.length()) == ' ') {
            isSyntaxOk = true;
        } else {
            isSyntaxOk = false;
        }
        
        if (!isSyntaxOk) {
            ConsoleOutput.printMessage("Invalid syntax: " + commandLine, aPl);
            printUsage(aPl);
            return false;
        }
        
        return true;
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
            // The full set is fetched before the branch because both the list-all path and the
            // per-name existence check need it.
            String[] pis = manager.getPISet();

            if (args.length == 0) {
                // Show all push initiator-policy mappings

                ConsoleOutput.printMessage("\nInstalled Push initiators:", aPl);

                for (int i = 0; i < pis.length; i++) {
                    // A null policy is reported inline for that initiator, and the loop carries on
                    // with the next one.
                    String policy = manager.getPolicy(pis[i]);
                    if (policy != null) {
                        ConsoleOutput.printMessage("\nInitiator:   " + pis[i] + "\nPolicy:      " + policy, aPl);
                    } else {
                        ConsoleOutput.printMessage(pis[i] + "  " + "ERROR: Policy not found", aPl);
                    }
                }
                return;
                
            } else {
                // Show mappings for the given initiators only

                for (int i = 0; i < args.length; i++) {
                    boolean found = false;
                    // Each name is searched for in the whole set with exact, case-sensitive
                    // equals. Once it matches, the policy is looked up by the argument text.
                    for (int j = 0; j < pis.length; j++) {
                        if (args[i].equals(pis[j])) {
                            found = true;
                            String policy = manager.getPolicy(args[i]);
                            if (policy != null) {
                                ConsoleOutput.printMessage("\nInitiator:   " + args[i] + "\nPolicy:      " + policy, aPl);
                            } else {
                                ConsoleOutput.printMessage("\nInitiator:   " + args[i] + "\n" 
                                    + "Policy:        " + "ERROR: Policy not found!", aPl);
                            }
                        }
                    }
                    
                    if (!found) {
                        // Throwing here stops the outer loop. For 'A X B' with X unknown, A is
                        // printed, then the error is reported and B is never looked at.
                        throw new ServerException(1,
                                "Could not find specified Push initiator: " + args[i]);
                    }
                }
            }
        } catch (Exception e) {
            // Both remote failures and the not-found ServerException end with the error report
            // followed by the fixed failure line.
            ConsoleOutput.reportError(e, aPl);
            ConsoleOutput.printMessage("\nCan't list the Push initiators.\n", aPl);
        }

    }

    public void printUsage(ParamList aPl) {
        ConsoleOutput.printMessage(
                "\nLists the name and the policy of all the Push Initiators.\n" +
                "- initiatorName: If given, only this initiator is shown.\n" +
                "Example: plugin push show initiators\n" + 
                "Example: plugin push show initiators MyInitiator1\n", 
                aPl);
        ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " [initiatorName]", aPl);
    }

}
