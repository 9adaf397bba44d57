/*
 * Implements "set consoleprint on|off", which switches the server's printing of requests to its
 * console through the config manager's setShowRequestOnConsole flag.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class SetConsolePrintCommand extends CommandBase
{
    // static 
    private static final String SET_CONSOLEPRINT_COMMAND = "set consoleprint";

    // inherited
    public String getName()
    {
        return SET_CONSOLEPRINT_COMMAND;
    }

    // inherited
    public boolean validate(String inputLine, ParamList paramList)
    {
        String cmdParams[] = CommandBase.split( inputLine, SET_CONSOLEPRINT_COMMAND);
        // Exactly one word is allowed, and it must be "on" or "off" in lower case, since
        // String.equals is case-sensitive. "set consoleprint ON", or no word at all, is rejected
        // with the usage text.
        if ((1 == cmdParams.length) && (cmdParams[0].equals("on") || cmdParams[0].equals("off")))
        {
           return true;
        }
        
        ConsoleOutput.printMessage("Invalid syntax: " + inputLine, paramList);
        printUsage(paramList);
        return false;
    }
    
    // inherited
    public void execute(String inputLine, I_RemoteServerManager rsm, I_ManagementSession ms, ParamList paramList)
    {
        try 
        {
            // execute splits the input again and reads cmdParams[0] without checking the length,
            // so it relies on validate having passed. With no word, the index error is caught by
            // the generic catch below.
            String cmdParams[] = CommandBase.split( inputLine, SET_CONSOLEPRINT_COMMAND);
            
            I_RemoteConfigManager rcm = rsm.getRemoteConfigManager(ms.getSessionId());
            
            // Only "on" enables; any other word, which after validate means "off", disables.
            if (cmdParams[0].equals("on"))
            {
                rcm.setShowRequestOnConsole(ms.getSessionId(), true);
                ConsoleOutput.printMessage("Showing requests on console enabled.", paramList);
            }
            else
            {
                rcm.setShowRequestOnConsole(ms.getSessionId(), false);
                ConsoleOutput.printMessage("Showing requests on console disabled.", paramList);
            }        
        }
        catch (Exception ex) 
        {
            // Every failure, whether from the config-manager lookup or from the remote setter,
            // ends here with the error report.
            ConsoleOutput.reportError(ex, paramList);
            ConsoleOutput.printMessage("Can't set remote administration.", paramList);        
        }
    }

    // inherited
    public void printUsage(ParamList paramList)
    {        
        ConsoleOutput.printMessage(
        "Enables or disables printing of requests on the Acme Portal console.\n" +
        "Disabling can be used to increase the performance of the Acme Portal.\n" +
        "You can see the status by using the 'show config' command.\n" +
        "Example: set consoleprint off\n", paramList);

        ConsoleOutput.printMessage("Correct syntax: set consoleprint on|off", paramList);
    }
}
