/*
 * Enables or disables automatic server restart. validate accepts exactly one word, on or off.
 * execute fetches the configuration manager for the session and calls setAutomaticRestartEnabled
 * with true for on and false otherwise, then prints the resulting state. Exceptions from the
 * lookup or the setter are printed through reportError, followed by a fixed failure line.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class SetAutorestartCommand extends CommandBase {
    private static final String COMMAND_NAME="set autorestart";
    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String command, ParamList paramList) {
        String[] values = split(command, COMMAND_NAME);
        // Same rule as SetAuthenticationRequiredCommand: one word, on or off, compared
        // case-sensitively.
        if ( values.length != 1 || (!values[0].equals("on") && !values[0].equals("off"))) {
            ConsoleOutput.printMessage("Invalid syntax: " + command, paramList);
            printUsage(paramList);
            return false;
        }
        return true;
    }

    public void execute(String command, I_RemoteServerManager remoteManager, 
                        I_ManagementSession session, ParamList paramList) {
        try {
            String[] params = split(command, COMMAND_NAME);
            I_RemoteConfigManager configMgr = remoteManager.getRemoteConfigManager(session.getSessionId());
            // Once validate has passed, the else branch is reached only for off, because execute
            // does not check the value again.
            if(params[0].equals("on")) {
                configMgr.setAutomaticRestartEnabled(session.getSessionId(), true);
                ConsoleOutput.printMessage("Automatic restarting of server enabled.", paramList);
            } else {
                configMgr.setAutomaticRestartEnabled(session.getSessionId(), false);
                ConsoleOutput.printMessage("Automatic restarting of server disabled.", paramList);
            }
        } catch(Exception e) { 
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't set remote administration.", paramList);
        }
    }
        
    public void printUsage(ParamList paramList) {
        ConsoleOutput.printMessage("Enables or disables automatic restart of the Acme Gateway Server.\n"
                                + "You can see the status by using the 'show config' command.\n"
                                + "Example: set autorestart off\n", paramList);
        ConsoleOutput.printMessage("Correct syntax: set autorestart on|off", paramList);
    }

}
