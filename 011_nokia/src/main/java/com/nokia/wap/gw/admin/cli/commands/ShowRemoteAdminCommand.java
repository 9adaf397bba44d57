/*
 * Implements a console command that reports whether remote administration of the server is
 * allowed. It takes no arguments. execute gets the config manager for the current session, makes a
 * single yes/no query and prints one of two lines. If the lookup or the query throws, the error is
 * reported and followed by a fixed message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * This command shows if remote administration is allowed or denied.
 */

public class ShowRemoteAdminCommand extends CommandBase
{

    private static final String commandName = "show remoteadmin";

    public String getName() {
        return(commandName);
    }
    
    public boolean validate(String command, ParamList paramList) 
    {               
        // The empty flag array means the command accepts no arguments.
        return(validateArgs(command, commandName, new boolean[0], paramList));        
    } 

    public void execute(String command, I_RemoteServerManager serverManager,
                        I_ManagementSession mgmtSession,ParamList paramList) 
    {
    	
		try
		{   
            I_RemoteConfigManager cm = 
                    serverManager.getRemoteConfigManager (mgmtSession.getSessionId());
            // The same session id is used both to obtain the config manager and to make the query.
            if (cm.isRemoteAdministrationAllowed(mgmtSession.getSessionId())) 
            {
	            ConsoleOutput.printMessage ("Remote administration is allowed.", paramList);
            }
            else 
            {
            	ConsoleOutput.printMessage ("Remote administration is denied.", paramList);
            }
		}
		catch (Exception e)
		{
            // Errors from either remote call land here and are printed, never rethrown.
            ConsoleOutput.reportError (e, paramList);
			ConsoleOutput.printMessage ("Can't get configuration information.", paramList);
		}
    } 
 
    public void printUsage(ParamList paramList)
    {
       ConsoleOutput.printMessage (
	"Shows if remote administration of the Nokia Activ Server\n" +
	"is allowed or denied.\n" +
	"Example: " + getName() + "\n",
        paramList);
		
        ConsoleOutput.printMessage (
         "Correct syntax: " + getName(), paramList);
    } 
    
}
