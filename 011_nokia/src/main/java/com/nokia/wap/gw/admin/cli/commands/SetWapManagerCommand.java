/*
 * Implements a console command that switches WAP Manager administration of the server on or off.
 * validate checks the arguments, and execute relies on it having passed, because execute reads
 * params[0] without checking the length. execute gets a config manager for the session's id and
 * passes true for "on" and false for any other argument. Failures in execute are caught and
 * printed, so only validate's boolean reaches the caller.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * This command sets the value of the allow wap manager administration 
 * variable in the server.
 */

public class SetWapManagerCommand extends CommandBase
{

    /**
     * Passed to split along with the typed command, and echoed by getName in the usage line.
     */
    private static final String commandName = "set wapmanager";

    public String getName() {
        return(commandName);
    }
    
    public boolean validate(String command, ParamList paramList) 
    {               
        String [] params = split(command, commandName);        
        
        boolean valid = false;
        // The do/while(false) is a breakable block: break jumps to the invalid-syntax path. It
        // needs exactly one argument, matched case-sensitively, so "ON" or "on off" is rejected.
        do 
        {
            if(params.length != 1) break;
            
            if(params[0].equals("on") || params[0].equals("off")) {
                valid = true;
            }                               
        } while (false);
    
        // On rejection, the whole command line and the usage text are printed before false is
        // returned.
        if (valid) return(valid);
            
        ConsoleOutput.printMessage ("Invalid syntax: " + command, paramList);
        
        printUsage(paramList);
        return(valid);
    } // validate()

    public void execute(String command, I_RemoteServerManager serverManager,
                        I_ManagementSession mgmtSession,ParamList paramList) 
    {
    	
		try
		{            
            String [] params = split(command, commandName);
            
            I_RemoteConfigManager cm = 
                    serverManager.getRemoteConfigManager (mgmtSession.getSessionId());
               
            // After validate, the only value that can reach the else branch is "off".
            if (params[0].equals("on")) {
                cm.setWapAdministrationAllowed (mgmtSession.getSessionId(), true);
                ConsoleOutput.printMessage("WAP administration allowed.", paramList);
            } else {
                cm.setWapAdministrationAllowed (mgmtSession.getSessionId(), false);
                ConsoleOutput.printMessage("WAP administration denied.", paramList);
            }         
		}
		catch (Exception e)
		{
            // A remote or server error is reported and then followed by a fixed message, and
            // nothing is rethrown.
            ConsoleOutput.reportError (e, paramList);
			ConsoleOutput.printMessage ("Can't set wap administration.", paramList);
		}
    } // execute()
 
    public void printUsage(ParamList paramList)
    {
        ConsoleOutput.printMessage (
"Allows or denies WAP Manager administration of the Nokia Activ Server.\n" +
"Example: set wapmanager off\n", paramList);
        ConsoleOutput.printMessage (
"Correct syntax: " + getName() +
         " on|off", paramList);
    } // printUsage()

}
