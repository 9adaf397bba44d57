/*
 * Implements a console command that deletes one bearer adapter by name after the user confirms.
 * validate hands the argument check to validateArgs. execute asks the confirmation question
 * through checkNumber and only then splits the command and calls the bearer manager. If the user
 * declines, the method returns before any remote call and prints nothing. Errors are reported and
 * followed by a fixed failure message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * This command removes an existing bearer adapter.
 */

public class RemoveBearerAdapterCommand extends CommandBase 
{

    private static final String commandName = "remove beareradapter";

    public String getName() {
        return(commandName);
    }
    
    public boolean validate(String command, ParamList paramList) 
    {               
        // The flag array has one element, which matches the single <name> argument in the usage
        // line.
        return (validateArgs(command, commandName, new boolean[] {false}, paramList));
    } 

    public void execute(
        String command, 
        I_RemoteServerManager serverManager,
        I_ManagementSession mgmtSession,
        ParamList paramList) 
    {
    	
		try
		{       
            // Confirmation comes before the manager lookup, so cancelling leaves the server
            // untouched.
            if ( !checkNumber("Are you sure to remove a bearer?", paramList) )
            {
                return;
            }
            
            String [] params = split(command, commandName);
            
            I_RemoteBearerManager bearerManager = serverManager.getRemoteBearerManager (mgmtSession.getSessionId());
            // params[0] is the adapter name exactly as typed, and the same text is echoed in the
            // success message.
            bearerManager.removeBearerAdapter(mgmtSession.getSessionId(), params[0]);
            
            ConsoleOutput.printMessage("Bearer adapter " + params[0] + " removed.", paramList);            
		}
		catch (Exception e)
		{
            ConsoleOutput.reportError (e, paramList);
			ConsoleOutput.printMessage ("Can't remove bearer adapter.", paramList);
		}
    } 
 
    public void printUsage(ParamList paramList)
    {
       ConsoleOutput.printMessage (
"Removes an existing bearer adapter. Enter y + Return to confirm,\n" +
"n + Return to cancel\n the removal.\n" +
"Example: remove bearer\"UDP bearer\"\n",
        paramList);
		
       ConsoleOutput.printMessage (
"Correct syntax: " + getName() + " <name>", paramList);
    } 

}
