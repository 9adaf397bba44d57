/*
 * Implements a console command that enables the cookie proxy and chooses whether it applies to
 * every user or only to authenticated ones. validate accepts no argument, "all" or "users".
 * execute enables the proxy first and then sets the authentication requirement, printing a single
 * message in two pieces as it goes. Omitting the argument has the same effect as "all", because
 * only the exact word "users" turns the requirement on.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * This command enables the use of the cookie proxy.
 */

public class EnableCookieProxyCommand extends CommandBase
{

    private static final String commandName = "enable cookieproxy";

    public String getName() {
        return(commandName);
    }

    
    public boolean validate(String command, ParamList paramList) 
    {               
    	boolean valid = false;
    	String [] params = split(command, commandName);        
    	// This is a breakable block in which the only accepted shapes are no argument, or a single
    	// "all" or "users".
    	do 
    	{
    		if(params.length == 0) 
    		{
    			valid = true;
    			break;
    		}
    		
    		if ((params.length == 1) && (params[0].equals("all") || params[0].equals("users"))){
    			valid = true;
    			break;
    		}
    	} while (false);
    	
    	if (valid) return(valid);
		
		ConsoleOutput.printMessage ("Invalid syntax: " + command, paramList);
        
		printUsage(paramList);
		return(valid);
    } 

    public void execute(String command, I_RemoteServerManager serverManager,
                        I_ManagementSession mgmtSession,ParamList paramList) 
    {
    	try
        {     
    		String sessionId = mgmtSession.getSessionId();
            String [] params = split(command, commandName);            
            I_RemoteCookieProxyManagement cpm = serverManager.getRemoteCookieProxyManagement(sessionId);
            
            // The proxy is enabled before the user requirement is set, so a failure in the second
            // remote call comes after the enable has already been sent.
            cpm.enableCookieProxy(sessionId, true);
            
            // printLine writes the first half of the message, and the branch below supplies its
            // ending.
            ConsoleOutput.printLine("Cookie proxy enabled ", paramList);
              	
            // Any input other than exactly one "users" argument, including no argument, clears the
            // authentication requirement.
            if (params.length == 1 && params[0].equals("users")) {
            	cpm.requireUserAuthentication(sessionId, true);
            	ConsoleOutput.printMessage("for authenticated users.",paramList);
            } else {
            	cpm.requireUserAuthentication(sessionId, false);
            	ConsoleOutput.printMessage("for all users.",paramList);
            }
        }
        catch (Exception e)
        {
        	// An empty message is printed before the error report, which may follow the first half
        	// of the message already written by printLine.
        	ConsoleOutput.printMessage("", paramList);
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Error in setting cookie proxy information.", paramList);
        }
    }
 

    
    public void printUsage(ParamList paramList)
    {
       ConsoleOutput.printMessage (
	   "Enables the use of the cookie proxy.\n" +
       "- all:   The cookie proxy is enabled for all users. (default)\n" +
	   "- users: The cookie proxy is enabled only for authenticated users.\n" +                  
	   "Example: enable cookieproxy users\n",
        paramList);
        
       ConsoleOutput.printMessage (
	   "Correct syntax: " + getName() +
	 " [all|users]", paramList);
    } // printUsage()

         
  
}
