/*
 * Turns on terminal ID forwarding by setting the MSISDN-enabled flag on the server's RADIUS proxy
 * manager. The command takes no arguments. execute gets the proxy manager for the session and sets
 * the flag to true, printing any remote error on the console.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteRadiusProxyManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class EnableTerminalIdForwardingCommand extends CommandBase {
	private static final String COMMAND_NAME="enable terminalid forwarding";
    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String command, ParamList paramList) {
        return validateArgs(command, COMMAND_NAME, new boolean[0], paramList);
    }

    public void execute(String command, I_RemoteServerManager remoteManager, 
                        I_ManagementSession session, ParamList paramList) {
        try {
            // The session id is read once and reused for both the manager lookup and the setter.
            String sessionId = session.getSessionId();
            I_RemoteRadiusProxyManager radiusProxyMgr = 
                remoteManager.getRemoteRadiusProxyManager(sessionId);

            // Always passes true, so the call is the same whatever the current setting is.
            radiusProxyMgr.setMSISDNEnabled(sessionId, true);

            ConsoleOutput.printMessage("Terminal ID forwarding enabled.", paramList);
        } catch(Exception e) {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Error in enabling Terminal ID forwarding.", paramList);
        }
    }
	
    public void printUsage(ParamList paramList) {
        ConsoleOutput.printMessage("Enables forwarding of the terminal ID.\n", paramList);
        ConsoleOutput.printMessage("Correct syntax: enable terminalid forwarding", paramList);
    }
}
