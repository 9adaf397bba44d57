/*
 * Implements a console command that turns on or off the server setting that controls WCMP messages
 * when no licences are available. It uses the same validate-then-execute pattern as the other
 * on/off commands. validate accepts exactly one argument, "on" or "off". execute maps "on" to true
 * and anything else to false, then passes the value to the config manager obtained for the current
 * session. Errors are reported to the console rather than thrown, so the caller only learns about
 * bad syntax through validate's return value.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * This command sets the value of the send wcmp messages when no licences available
 * variable in the server.
 */

public class SetWcmpLicenceSendCommand extends CommandBase
{

    /**
     * Passed to split together with the typed command, and echoed in the usage line by getName.
     */
    private static final String commandName = "set wcmplicencesend";

    public String getName() {
        return(commandName);
    }
    
    public boolean validate(String command, ParamList paramList) 
    {               
        String [] params = split(command, commandName);        
        
        boolean valid = false;
        // This is a breakable block with a single shape check: one argument, compared
        // case-sensitively against "on" and "off".
        do 
        {
            if(params.length != 1) break;
            
            if(params[0].equals("on") || params[0].equals("off")) {
                valid = true;
            }                               
        } while (false);
    
        // An invalid command prints the offending text and the full usage, then returns false.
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
               
            // Only "on" enables the setting; once validate has passed, the else branch is always
            // the "off" case.
            if (params[0].equals("on")) {
                cm.setSendWCMPMessages (mgmtSession.getSessionId(), true);
                ConsoleOutput.printMessage("Sending WCMP messages when no licences available enabled.", paramList);
            } else {
                cm.setSendWCMPMessages (mgmtSession.getSessionId(), false);
                ConsoleOutput.printMessage("Sending WCMP messages when no licences available disabled.", paramList);
            }         
		}
		catch (Exception e)
		{
            // Exceptions from the manager lookup or the setter both end up here, and they are
            // printed but never propagated.
            ConsoleOutput.reportError (e, paramList);
			ConsoleOutput.printMessage ("Can't set remote administration.", paramList);
		}
    } // execute()
 
    public void printUsage(ParamList paramList)
    {
        ConsoleOutput.printMessage (
"Enables or disables sending WCMP messages\n" +
"when there are no licences available.\n" +
"You can see the status by using the 'show config' command.\n" + 
"Example: set wcmplicencesend off\n", paramList);
        ConsoleOutput.printMessage (
"Correct syntax: " + getName() +
         " on|off", paramList);
    } // printUsage()

}
