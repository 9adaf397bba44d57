/*
 * Implements "move terminal <id>", which flips one terminal between the allowed and denied access
 * lists. It reads whether the terminal currently has access and then stores the opposite value.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class MoveTerminalCommand extends CommandBase
{
    // static 
    private static final String MOVE_TERMINAL_COMMAND = "move terminal";

    // inherited
    public String getName()
    {
        return MOVE_TERMINAL_COMMAND;
    }
    
    // inherited
    public boolean validate(String inputLine, ParamList paramList)
    {
        // One entry for the single terminal-id argument.
        boolean isTerminalIdQuoted[] = {false};
        
        return validateArgs( inputLine, MOVE_TERMINAL_COMMAND, isTerminalIdQuoted, paramList);
    }
    

    // inherited
    public void execute(String inputLine, I_RemoteServerManager rsm, I_ManagementSession ms, ParamList paramList)
    {
        
        try
        {                      
            I_RemoteAccessControl rac = rsm.getRemoteAccessControl(ms.getSessionId());
            
            String cmdParams[] = CommandBase.split( inputLine, MOVE_TERMINAL_COMMAND);
            
            
            // The terminal is looked up by the exact first word, and each remote call asks the
            // session for its id again rather than keeping it.
            boolean isAllowed = rac.getTerminal( ms.getSessionId(), cmdParams[0]).hasAccess(ms.getSessionId());
            boolean oppositeAccess = !isAllowed;
            // The toggle depends on the value just read, so running the command twice returns the
            // terminal to where it started.
            rac.setTerminalAllowed(ms.getSessionId(), cmdParams[0], oppositeAccess);
            
            // The message is derived from the old value, so a terminal that had access is reported
            // as moved to denied.
            ConsoleOutput.printMessage("Terminal " + cmdParams[0] + " moved to " +
                (isAllowed ? "denied." : "allowed."), paramList);
        }
        catch (Exception ex) 
        {
            ConsoleOutput.reportError(ex, paramList);
            ConsoleOutput.printMessage("Can't move a terminal.", paramList);        
        }
    }

    // inherited
    public void printUsage(ParamList paramList)
    {        
        ConsoleOutput.printMessage(
        "Moves a terminal number from an access control list\n" +
        "(allowed, denied) to another.\n" +
        "- terminalID: An MSISDN or an IP address.\n" +
        "Example: move terminal +12025550123\n", paramList);
        
        ConsoleOutput.printMessage("Correct syntax: move terminal <terminal id>", paramList);
    }
}
