/*
 * Implements a console command that sets or clears the inactivity timeout of the interactive
 * console. validate accepts no argument, or one argument that checkInt accepts. execute turns a
 * missing argument into -1 and otherwise parses the minutes, rejecting any value that is not above
 * zero. The value is stored through the static InteractiveSession.setTimeout rather than through
 * any server manager, so it affects the console process itself.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.InteractiveSession;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

/**
 * This command changes the timeout period.
 */

public class SetTimeoutCommand extends CommandBase
{

    private static final String commandName = "set timeout";

    public String getName() {
        return(commandName);
    }
    
    public boolean validate(String command, ParamList paramList) 
    {               
        String [] params = split(command, commandName);        
        
        boolean valid = false;
        do 
        {
            // Zero arguments is valid and means the timeout should be disabled.
            if(params.length == 0) {
                valid = true;
                break;
            }

            if(params.length != 1) break;
            
            // checkInt also receives paramList, so it can write its own output while deciding.
            if (CommandBase.checkInt(params[0], paramList)) {
                valid = true;
                break;
            }
        } while (false);
    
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
            // -1 is the value sent to setTimeout when the argument is omitted.
            int minutes = -1;
            if (params.length == 0) 
            {
                // Disable timeout
                InteractiveSession.setTimeout(minutes);
                ConsoleOutput.printMessage("Timeout disabled.", paramList);
            } 
            else 
            {
                // A parsed result of zero or less is rejected below. For example, "0" or "-5"
                // throws, and the catch block then prints the message along with "Can't set
                // timeout.".
                minutes = CommandBase.parseIntOrMinusOne(params[0]);
                
                if (minutes <= 0) 
                {
                    throw new ServerException(1, "Timeout must be greater than 0.");
                }		
                
                // setTimeout is only reached with a positive number of minutes on this path.
                InteractiveSession.setTimeout(minutes);
                // The message echoes the argument as typed, not the parsed integer.
                ConsoleOutput.printMessage("Timeout set to " + params[0] + " minutes.", paramList);
            }
                     
		}
		catch (Exception e)
		{
            ConsoleOutput.reportError (e, paramList);
			ConsoleOutput.printMessage ("Can't set timeout.", paramList);
		}
    } // execute()
 
    public void printUsage(ParamList paramList)
    {
       ConsoleOutput.printMessage (
	"Sets a timeout period for the Nokia Activ Server Command Prompt.\n" +
	"If you do not give any commands during the timeout,\n" +
	"the Nokia Activ Server Command Prompt exits.\n" +
    "If you omit the argument, the timeout is disabled.\n" +
	"- minutes: Timeout period in minutes\n" +
	"Example: set timeout 10\n",
        paramList);
		
        ConsoleOutput.printMessage (
         "Correct syntax: " + getName() +
        " [<minutes>]", paramList);
    } // printUsage()

}
