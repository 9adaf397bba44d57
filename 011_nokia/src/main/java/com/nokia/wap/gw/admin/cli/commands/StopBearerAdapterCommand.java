/*
 * Stops one bearer adapter, named by the single argument, through the remote bearer manager.
 * validate accepts exactly one argument. execute splits the arguments again and passes the first
 * part as the adapter name. Remote failures are reported and followed by a fixed failure message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command class for stopping a bearer adapter
 */
public class StopBearerAdapterCommand extends CommandBase
{
    private static final String commandName = "stop beareradapter";

    public String getName() {
        return commandName;
    }
    public boolean validate (String args, ParamList params)
    {
        // The one-element array follows the same pattern as the other one-argument commands here,
        // while commands without arguments pass an empty array.
        return validateArgs (args, commandName, new boolean[] {false}, params);
    }
    public void execute (String args, I_RemoteServerManager remoteServerMan,
        I_ManagementSession session, ParamList params)
    {
        try 
        {
            String[] parts = split (args, commandName);
            // The session id is used twice: once to obtain the bearer manager and once in the stop
            // call itself.
            remoteServerMan.getRemoteBearerManager(session.getSessionId()).
                    stopBearerAdapter(session.getSessionId(), parts[0]);
            ConsoleOutput.printMessage ("Bearer adapter " + parts[0] + 
                    " stopped.", params);
        }
        catch (Exception e)
        {
            // An unknown adapter name or a remote error ends here, and the success line above is
            // not printed.
            ConsoleOutput.reportError (e, params);
            ConsoleOutput.printMessage("Can't stop bearer adapter.", params);
        }
    }
    public void printUsage (ParamList params)
    {
        String text =
            "Stops a specific bearer adapter.\nExample: stop bearer \"UDP bearer\"\n";
        ConsoleOutput.printMessage (text, params);            
        ConsoleOutput.printMessage ("Correct syntax: " + commandName + " <name>", 
                params);
    }
}
