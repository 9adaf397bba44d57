/*
 * Implements a console command that removes a servlet from the server by name after asking the
 * user to confirm. validate passes a one-element flag array to validateArgs for the single <name>
 * argument. execute returns at once if checkNumber reports no confirmation. Otherwise it gets the
 * extension manager for the session and removes the named extension. Errors are caught, reported,
 * and followed by a fixed failure message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * This command removes a servlet from the server.
 */

public class RemoveServletCommand extends CommandBase
{

    private static final String commandName = "remove servlet";

    public String getName() {
        return(commandName);
    }
    
    public boolean validate(String command, ParamList paramList) 
    {               
        // The array has one element, corresponding to the single <name> argument shown in the
        // usage.
        return (validateArgs(command, commandName, new boolean[] {false}, paramList));
    } 

    public void execute(String command, I_RemoteServerManager serverManager,
                        I_ManagementSession mgmtSession,ParamList paramList) 
    {
    	
		try
		{            
            // The question is asked before splitting or any remote call, so declining changes
            // nothing on the server.
            if ( !checkNumber("Are you sure to remove a servlet?", paramList) )
            {
                return;
            }
            
            String [] params = split(command, commandName);
            
            I_RemoteExtensionManager extMgr = 
                serverManager.getRemoteExtensionManager (mgmtSession.getSessionId());
            
            // The name goes to removeExtension exactly as typed. This command does not look it up
            // first, so a missing servlet surfaces only as whatever the manager throws.
            extMgr.removeExtension (mgmtSession.getSessionId(),
                params[0]);
            
            ConsoleOutput.printMessage("Servlet " + params[0] + " removed.", paramList);            
		}
		catch (Exception e)
		{
            ConsoleOutput.reportError (e, paramList);
			ConsoleOutput.printMessage ("Can't remove servlet.", paramList);
		}
    } 
 
    public void printUsage(ParamList paramList)
    {
       ConsoleOutput.printMessage (
"Removes an existing Nokia Activ Server servlet.\n" +
"Enter y + Return to confirm, n + Return to cancel the removal.\n" + 
"Example: remove servlet HelloWorld\n",
        paramList);
		
       ConsoleOutput.printMessage (
"Correct syntax: " + getName() + " <name>", paramList);
    } 

}
