/*
 * Implements a console command that reports whether the HTML-to-WML and Text-to-WML converters are
 * enabled. It takes no arguments. execute queries the content manager for the session once per
 * converter and prints one line for each. Any failure is reported to the console with a fixed
 * follow-up message instead of being thrown.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteContentManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * This command shows if given conversion directions are enabled or disabled.
 */

public class ShowConvertersCommand extends CommandBase
{

    private static final String commandName = "show converters";

    public String getName() {
        return(commandName);
    }
    
    public boolean validate(String command, ParamList paramList) 
    {               
        // The empty flag array corresponds to a command with no arguments, matching the bare
        // syntax in the usage line.
        return(validateArgs(command, commandName, new boolean[0], paramList));        
    } 

    public void execute(String command, I_RemoteServerManager serverManager,
                        I_ManagementSession mgmtSession,ParamList paramList) 
    {
    	
		try
		{   
            String sessionId = mgmtSession.getSessionId();
            split(command, commandName);            
            I_RemoteContentManager cm = serverManager.getRemoteContentManager(sessionId);
            // The two converters are queried one after the other, so if the second query fails,
            // the HTML line is already printed above the error report.
            if (cm.isHTMLtoWMLConversionEnabled(sessionId)) {
	            ConsoleOutput.printMessage ("HTML to WML conversion is enabled.", paramList);
            } else {
            	ConsoleOutput.printMessage ("HTML to WML conversion is disabled.", paramList);
            }
            if (cm.isTexttoWMLConversionEnabled(sessionId)) {
            	ConsoleOutput.printMessage ("Text to WML conversion is enabled.", paramList);
            } else {
            	ConsoleOutput.printMessage ("Text to WML conversion is disabled.", paramList);
            }
		}
		catch (Exception e)
		{
            ConsoleOutput.reportError (e, paramList);
			ConsoleOutput.printMessage ("Error in getting converter information.", paramList);
		}
    } 
 
    public void printUsage(ParamList paramList)
    {
       ConsoleOutput.printMessage (
	"Shows the settings of the WML converters.\nExample: " + 
	getName() + "\n",
        paramList);
		
        ConsoleOutput.printMessage (
         "Correct syntax: " + getName(), paramList);
    } 
    
}
