/*
 * Turns off one of the server's two content converters, HTML to WML or text to WML. validate
 * accepts exactly one argument, "html" or "text". execute calls the matching enable method on the
 * remote content manager with false. It then passes the boolean result and a success message to
 * reportResult from ResponseTypeCommand. Exceptions are caught and printed.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteContentManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command-line handler for the "disable converter" command.
 */
public class DisableConverterCommand extends ResponseTypeCommand
{
    private static final String COMMAND_NAME = "disable converter";

    public String getName() { return COMMAND_NAME; }
    
    public boolean validate(String commandStr, ParamList paramList)
    {
        String[] params = split(commandStr, COMMAND_NAME);
        // Exactly one word is allowed, and it must match one of the two converter names,
        // case-sensitively.
        if (!(params.length == 1 && (params[0].equals("html") || params[0].equals("text") )))
        {
            ConsoleOutput.printMessage("Invalid syntax: " + commandStr, paramList);
            printUsage(paramList);
            return false;
        }
        return true;
    }

    public void execute(String commandStr, I_RemoteServerManager serverManager, 
                        I_ManagementSession session, ParamList paramList)
    {
        try
        {
            String sessionId = session.getSessionId();
            String[] params = split(commandStr, COMMAND_NAME);

            I_RemoteContentManager cManager = serverManager.getRemoteContentManager(sessionId);

            int result;
            if (params[0].equals("html"))
            {
                // Disabling is done by calling the enable method with false; printWarning shows
                // the message and any warning the returned code carries.
                result = cManager.enableHTMLtoWMLConversion(sessionId, false);
                printWarning(result, "HTML to WML conversion disabled.", paramList);
            }
            else // params[0].equals("text")
            {
                result = cManager.enableTexttoWMLConversion(sessionId, false);
                printWarning(result, "Text to WML conversion disabled.", paramList);
            }
        }
        catch(Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Error in enabling converter.", paramList);
        }
    }

    public void printUsage(ParamList paramList)
    {
        ConsoleOutput.printMessage(
                "Disables either HTML to WML conversion or text to WML conversion.\n" +
                "You can see the values by using the 'show converters' command.\n" +
                "- html: Disables the HTML to WML conversion.\n" +
                "- text: Disables the text to WML conversion.\n" +
                "Example: disable conversion html\n",
                paramList);
        ConsoleOutput.printMessage("Correct syntax: disable converter html|text", paramList);        
    }

}
