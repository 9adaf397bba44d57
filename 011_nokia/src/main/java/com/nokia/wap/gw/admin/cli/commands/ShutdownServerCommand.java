/*
 * Implements "shutdown server [immediate|nice]". After validating the optional mode, execute asks
 * the user to confirm, marks the client as shutting the server down, sends the matching shutdown
 * request with the session id, and then ends the client process itself. Only a confirmed request
 * whose remote call returns, or fails while unmarshalling the reply, reaches the exit; any other
 * failure leaves the client running.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.CLIRemoteUI;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.rmi.UnmarshalException;

public class ShutdownServerCommand extends CommandBase
{
    // static 
    private static final String SHUTDOWN_SERVER_COMMAND = "shutdown server";
    
    // inherited
    public String getName()
    {
        return SHUTDOWN_SERVER_COMMAND;
    }
    
    // inherited
    public boolean validate(String inputLine, ParamList paramList)
    {
        // first cut the command, 
        String cmdParams[] = CommandBase.split( inputLine, SHUTDOWN_SERVER_COMMAND);

        // there should be no options, or option "immediate" or "nice"
        if ((0 == cmdParams.length)
            ||(1 == cmdParams.length) && (cmdParams[0].equals("immediate") || cmdParams[0].equals("nice")))
        {
           // Accepted forms are the bare command, or exactly one word that is "immediate" or
           // "nice", compared case-sensitively; "shutdown server Nice" or two options are
           // rejected.
           return true;
        }
        
        ConsoleOutput.printMessage("Invalid syntax: " + inputLine, paramList);
        printUsage(paramList);
        return false; 
    }

    // inherited
    public void execute(String inputLine, I_RemoteServerManager rsm, I_ManagementSession ms, ParamList paramList)
    {
        try 
        {
            boolean willDown = checkNumber("Are you sure to shutdown the the Acme Portal?\n" + 
                "It must be restarted locally.", paramList);
            
            // When checkNumber returns false, nothing is sent and the flag below is never set.
            if (!willDown)
                return;
            
            // The flag is set before the remote call and nothing here clears it, so it stays set
            // even when the call fails and the method returns through the generic catch.
            CLIRemoteUI.setShuttingServerDown();
    
            String cmdParams[] = CommandBase.split( inputLine, SHUTDOWN_SERVER_COMMAND);

            // No option means nice; every other value goes to shutdownImmediate, and validate
            // limits that value to "immediate".
            if ((0 == cmdParams.length) || cmdParams[0].equals("nice"))
            {
                rsm.shutdownNice(ms.getSessionId());
            }
            else
            {
                rsm.shutdownImmediate(ms.getSessionId());
            }      
        }
        catch (UnmarshalException ex)
        {
            // ignored, the shutdown goes on
        }
        catch (Exception ex) 
        {
            ConsoleOutput.reportError(ex, paramList);
            ConsoleOutput.printMessage("Can't shutdown the server.", paramList);        
            return;
        }
                    
        // Reached after a normal return or an UnmarshalException; any other exception has already
        // returned above.
        exitServer( paramList);
    }

    // inherited
    public void printUsage(ParamList paramList)
    {
        ConsoleOutput.printMessage(    
        "Shuts the Acme Portal down. Use the option to specify the shutdown mode\n" +
        "(nice, immediate). If not specified, nice is selected.\n" +
        "Enter y + Return to confirm, n + Return to cancel the shutdown.\n" +
        "- nice: Current requests are processed before the shutdown. New requests are\n" +
        "  not accepted.\n" +
        "- immediate: The server is shut down immediately. All requests are discarded.\n" +
        "Example: shutdown server immediate\n" +
        "Note: The command shuts down the whole Acme Portal.\n" + 
        "If you want to restart it, you must do it locally\n" +
        "on the server host.\n", paramList);
        
        ConsoleOutput.printMessage("Correct syntax: shutdown server [immediate|nice]", paramList);
        ConsoleOutput.printMessage("                (nice is default)", paramList);
    }
    
    // exit server
    private void exitServer(ParamList paramList)
    {
        ConsoleOutput.printMessage("The Acme Portal is shut down.", paramList);
        ConsoleOutput.printMessage("It must be restarted locally.", paramList);
        ConsoleOutput.printMessage("Management will also be shut down.", paramList);
        
        // System.exit stops the whole client JVM with the code held by ConsoleOutput, so nothing
        // after execute runs.
        System.exit(ConsoleOutput.getExitCode());
    }
        
}
