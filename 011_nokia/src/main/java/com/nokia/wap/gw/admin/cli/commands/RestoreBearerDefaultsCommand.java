/*
 * Implements a console command that resets one bearer adapter's properties to their defaults.
 * validate expects a single bearer name. execute finds the adapter through the inherited
 * findBearerAdapter, calls restoreDefaultProperties on it, and reads back an integer status. The
 * status decides whether a restart notice is printed after the success message. Errors at any step
 * are reported and followed by a fixed failure message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * This command restores default properties of a bearer.
 */

public class RestoreBearerDefaultsCommand extends BearerAdapterCommand 
{

    private static final String commandName = "restore bearerdefaults";

    public String getName() {
        return(commandName);
    }
    
    public boolean validate(String command, ParamList paramList) 
    {               
        // The one-element flag array matches the single <bearerName> argument in the usage.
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
            String sessionId = mgmtSession.getSessionId();
            String [] params = split(command, commandName);
            
            I_RemoteBearerManager bearerManager = serverManager.getRemoteBearerManager (sessionId);
            
            // The lookup and the restore are chained, so if the lookup throws, the restore and
            // both messages are skipped and the catch block runs.
            int status = findBearerAdapter(params[0], sessionId, bearerManager).restoreDefaultProperties(sessionId);
            
            // This line is printed for every status returned. Only a status of 1 adds the second
            // line.
            ConsoleOutput.printMessage("Default properties restored.", paramList);
							
            // status 1: the change takes effect only after a restart
            if (status == 1) 
            {
				ConsoleOutput.printMessage("Server needs restarting before setting is effective.", paramList);
			}
		}
		catch (Exception e)
		{
            ConsoleOutput.reportError (e, paramList);
			ConsoleOutput.printMessage ("Can't restore bearer default properties.", paramList);
		}
    } 
 
    public void printUsage(ParamList paramList)
    {
       ConsoleOutput.printMessage (
"Restores the default properties of a specific bearer adapter.\n" +
"- bearerName: The name of the bearer adapter.\n" + 
"Example: restore bearerdefaults UDP\n",
        paramList);
		
       ConsoleOutput.printMessage (
"Correct syntax: " + getName() + " <bearerName>", paramList);
    } 

}
