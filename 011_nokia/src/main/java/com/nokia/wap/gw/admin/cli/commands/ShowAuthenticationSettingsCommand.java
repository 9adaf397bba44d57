/*
 * Implements "show authentication settings". It reads several settings from the remote
 * authentication manager, turns each into one fixed sentence in a Vector, and prints the collected
 * lines with a single printLines call. The output order is always required, forwarding,
 * expiration, then the active module. An exception on any remote call prints only the error
 * report, because nothing has been printed yet.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAuthenticationManager;
import com.nokia.wap.gw.admin.I_RemoteAuthenticationModule;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

public class ShowAuthenticationSettingsCommand extends CommandBase
{
    // static 
    private static final String SHOW_AUTHENTICATION_SETTINGS_COMMAND = "show authentication settings";

    // inherited
    public String getName()
    {
        return SHOW_AUTHENTICATION_SETTINGS_COMMAND;
    }

    // inherited
    public boolean validate(String inputLine, ParamList paramList)
    {     
        // No argument flags are passed, since execute reads nothing from inputLine.
        return validateArgs( inputLine, SHOW_AUTHENTICATION_SETTINGS_COMMAND, new boolean[0], paramList);
    }
    

    // inherited
    public void execute(String inputLine, I_RemoteServerManager rsm, I_ManagementSession ms, ParamList paramList)
    {
        try
        {            
            String sid = ms.getSessionId();
            I_RemoteAuthenticationManager ram = rsm.getRemoteAuthenticationManager(sid);
            // The active module is fetched before any lines are built, and a null result is
            // handled below rather than treated as an error.
            I_RemoteAuthenticationModule rm = ram.getActiveAuthModule(sid);
                        
            Vector vt = new Vector();
            
            if (ram.isAuthenticationRequired( sid))
                vt.add("Authentication is required for all requests.");
            else
                vt.add("Authentication is not required.");
            
            if (ram.isUserIdForwardingEnabled( sid))
                vt.add("Authentication forwarding is enabled.");
            else
                vt.add("Authentication forwarding is disabled.");
            
            
            if (ram.isExpirationTimeEnabled( sid))
            {
                // The expiration time is read only when expiration is enabled, and its long value
                // is passed to formatMillis.
                long timeout = ram.getExpirationTime( sid);
        
                vt.add("Authentication data expiration time: " + formatMillis(timeout));
            }
            else
            {
                vt.add("Authentication data expiration is disabled.");
            }
            
            if (rm == null)
            {
                // A null module yields this line instead of the name and description, so the
                // output always ends with a module section.
                vt.add("Active authentication module is not set, or it is not working properly.");        
            }
            else
            {
                vt.add("Active authentication module: "+ rm.getServletName(sid));
                // The module description goes on its own line, passed through
                // ConsoleOutput.indent.
                vt.add(ConsoleOutput.indent( rm.getDescription(sid)));
            }
              
  
            ConsoleOutput.printLines(vt, paramList);        
        }
        catch (Exception ex) 
        {
            ConsoleOutput.reportError(ex, paramList);
            ConsoleOutput.printMessage("Error in getting authentication settings.", paramList);        
        }
    }
    
    // inherited
    public void printUsage(ParamList paramList)
    {        
        ConsoleOutput.printMessage(
        "Shows the authentication settings:\n" +
        "If authentication is required, user ID forwarding,\n" +
        "authentication expiration time and active authentication module.\n", paramList);

        ConsoleOutput.printMessage("Correct syntax: show authentication settings", paramList);
    }

}
