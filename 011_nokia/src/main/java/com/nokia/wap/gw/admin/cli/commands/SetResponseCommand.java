/*
 * Sets how the server answers a terminal when an error occurs, chosen as a numbered response type.
 * validate requires one integer argument for which getResponseDescription returns a description,
 * so only types that method knows are accepted. execute sends that number to the remote content
 * manager and reports the outcome together with the same description. printUsage lists types 1 to
 * 4 using that method as well.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteContentManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command-line handler for the "set response" command.
 */
public class SetResponseCommand extends ResponseTypeCommand
{
    private static final String COMMAND_NAME = "set response";

    public String getName() { return COMMAND_NAME; }
    
    public boolean validate(String commandStr, ParamList paramList)
    {
        String[] params = split(commandStr, COMMAND_NAME);
        // checkInt receives null here instead of the caller's paramList, unlike in set line. The
        // rejection is reported by the single message below.
        if (!(params.length == 1 && checkInt(params[0], null) && 
            (getResponseDescription( parseIntOrMinusOne(params[0]) ) != null ) ))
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
            
            int responseType = parseIntOrMinusOne(params[0]);
            
            // The remote boolean result goes to reportResult, with the type's description indented
            // under the confirmation text.
            int result = cManager.setErrorResponseHandling(sessionId, responseType);
            printWarning(result, "Error response handling set to:\n" +
                    ConsoleOutput.indent(getResponseDescription(responseType)), paramList);
        }
        catch(Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Error in setting response handling information.", paramList);
        }
    }

    public void printUsage(ParamList paramList)
    {
        ConsoleOutput.printMessage(
                "Sets the type of response the Gateway Server sends\n" +
                "to the terminal when an error occurs.\n" +
                "- number: Type of message sent when an error occurs.\n" +
                "Example: set response 2\n",
                paramList);
        ConsoleOutput.printMessage("Correct syntax: set response 1|2|3|4", paramList);
        ConsoleOutput.printMessage("where", paramList);
        // Descriptions are read from getResponseDescription for each number, so the help text
        // comes from the same source validate checks against.
        for (int i = 1; i <= 4; i++)
        {
            ConsoleOutput.printMessage(ConsoleOutput.indent(i + " = " + getResponseDescription(i)), paramList);
        }
    }

}
