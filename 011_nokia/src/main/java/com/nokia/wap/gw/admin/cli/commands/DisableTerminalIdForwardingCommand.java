/*
 * Turns off terminal ID forwarding by calling setMSISDNEnabled with false on the remote RADIUS
 * proxy manager for the session. The command takes no arguments. Remote failures are reported and
 * followed by a fixed failure message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command class for disabling forwarding of the
 * terminal ID
 */
public class DisableTerminalIdForwardingCommand extends CommandBase
{
    private static final String commandName = "disable terminalid forwarding";
    public String getName() {
        return commandName;
    }
    public boolean validate (String args, ParamList params)
    {
        // The empty array marks a command that takes no arguments.
        return validateArgs (args, commandName, new boolean[] { }, params);
    }
    public void execute (String args, I_RemoteServerManager remoteServerMan, 
        I_ManagementSession session, ParamList params)
    {
        try
        {
            String sessionId = session.getSessionId();
            // The same session id is used to obtain the manager and as the first argument of the
            // setter.
            remoteServerMan.getRemoteRadiusProxyManager(sessionId).
                setMSISDNEnabled (sessionId, false);
            ConsoleOutput.printMessage ("Terminal ID forwarding disabled.", 
                    params);
        }
        catch (Exception e)
        {
            // Either obtaining the manager or setting the flag can fail here, and both lead to the
            // same message.
            ConsoleOutput.reportError (e, params);
            ConsoleOutput.printMessage ("Error in disabling Terminal ID forwarding.", 
                    params);
        }
    }
    public void printUsage(ParamList params)
    {
        String text = "Disables forwarding of the terminal ID.\n";
        ConsoleOutput.printMessage (text, params);            
        ConsoleOutput.printMessage ("Correct syntax: " + commandName, params);
    }
    
}
