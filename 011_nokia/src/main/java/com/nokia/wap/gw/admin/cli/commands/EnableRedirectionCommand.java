/*
 * Turns on automatic HTTP redirection through the HTTP manager that getHttpManager returns for the
 * session. The command takes no arguments. It sends one enableAutoRedirect call with true and
 * prints a confirmation. Remote failures are reported and followed by the same redirection error
 * text that the disabling command uses.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command class for enabling the automatic redirection
 * in HTTP connections
 */
public class EnableRedirectionCommand extends HttpCommandBase
{
    private static final String commandName = "enable redirection";
    public String getName() {
        return commandName;
    }
    public boolean validate (String args, ParamList params)
    {
        // No arguments are accepted, matching the other switch-style commands here.
        return validateArgs (args, commandName, new boolean[] {}, params);
    }
    public void execute (String args, I_RemoteServerManager remoteServerMan, 
        I_ManagementSession session, ParamList params)
    {
        try
        {
            String sessionId = session.getSessionId();
            split (args, commandName);
            // The manager is looked up on every run using the current session id, and that same id
            // is passed to enableAutoRedirect.
            getHttpManager(remoteServerMan, sessionId).
                enableAutoRedirect (sessionId, true);
            ConsoleOutput.printMessage ("Automatic redirection enabled.", 
                    params);
        }
        catch (Exception e)
        {
            // Getting the manager and changing the setting share this one handler, so either
            // failure leads to the same message.
            ConsoleOutput.reportError (e, params);
            ConsoleOutput.printMessage(
                "Error in setting redirection information.", params);
        }
    }
    public void printUsage(ParamList params)
    {
        String text =
            "Enables the use of automatic redirection in HTTP connections.\n" +
            "When automatic redirection is enabled on the Acme Gateway " +
            "Server,\nit accesses the new location of a document on a " +
            "www server\nautomatically and returns the new location to " +
            "the client.\n";            
        ConsoleOutput.printMessage (text, params);            
        ConsoleOutput.printMessage ("Correct syntax: " + commandName, params);
    }
    
}
