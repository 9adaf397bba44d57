/*
 * Turns off automatic HTTP redirection by calling enableAutoRedirect with false on the HTTP
 * manager that getHttpManager returns. The command takes no arguments. Errors are reported with
 * the same text the enabling command uses.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command class for disabling the automatic redirection
 * in HTTP connections
 */
public class DisableRedirectionCommand extends HttpCommandBase
{
    private static final String commandName = "disable redirection";
    public String getName() {
        return commandName;
    }
    public boolean validate (String args, ParamList params)
    {
        // No arguments are accepted.
        return validateArgs (args, commandName, new boolean[] {}, params);
    }
    public void execute (String args, I_RemoteServerManager remoteServerMan, 
        I_ManagementSession session, ParamList params)
    {
        try
        {
            String sessionId = session.getSessionId();
            split (args, commandName);
            // This is the only difference from the enabling command: the flag passed is false
            // instead of true.
            getHttpManager(remoteServerMan, sessionId).
                enableAutoRedirect (sessionId, false);
            ConsoleOutput.printMessage ("Automatic redirection disabled.", 
                    params);
        }
        catch (Exception e)
        {
            // Failures share the redirection error text used by the enabling command.
            ConsoleOutput.reportError (e, params);
            ConsoleOutput.printMessage(
                "Error in setting redirection information.", params);
        }
    }
    public void printUsage(ParamList params)
    {
        String text =
            "Disables the use of automatic redirection " +
            "in HTTP connections.\n";
        ConsoleOutput.printMessage (text, params);            
        ConsoleOutput.printMessage ("Correct syntax: " + commandName, params);
    }
    
}
