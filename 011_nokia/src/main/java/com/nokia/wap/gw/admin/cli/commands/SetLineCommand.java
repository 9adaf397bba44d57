/*
 * Changes the console's maximum output line width. validate insists on exactly one integer
 * argument, checked by checkInt with the caller's paramList, and execute parses it and hands it to
 * ConsoleOutput through a static call. Nothing is sent to the server, and the serverManager and
 * session arguments are not used.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command-line handler for the "set line" command.
 */
public class SetLineCommand extends CommandBase
{
    private static final String COMMAND_NAME = "set line";

    public String getName() { return COMMAND_NAME; }
    
    public boolean validate(String commandStr, ParamList paramList)
    {
        String[] params = split(commandStr, COMMAND_NAME);
        // A wrong argument count and a non-integer are both rejected with the same message and
        // usage output.
        if (params.length != 1 || !checkInt(params[0], paramList))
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
            String[] params = split(commandStr, COMMAND_NAME);

            // Relies on validate having accepted params[0]. The parsed value goes to ConsoleOutput
            // unchanged, with no range check here.
            int lineWidth = parseIntOrMinusOne(params[0]);
            // The width is set through a static ConsoleOutput call, so it is not tied to this
            // session or to the paramList passed in.
            ConsoleOutput.setLineWidth(lineWidth);
            // The confirmation is printed only after the new width has been set.
            ConsoleOutput.printMessage("Line width set to " + lineWidth, paramList);
            
        }
        catch(Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't set line width.",  paramList);
        }
    }

    public void printUsage(ParamList paramList)
    {
        ConsoleOutput.printMessage(
                "Sets the maximum width of the output line.\n" +
                "This can result in displaying multiple output lines.\n" +
                "- numberOfCharacters: The maximum number of characters on an output line\n" +
                "                      as a number.\n" +
                "Example: set line 80\n",
                paramList);
        ConsoleOutput.printMessage(
                "Correct syntax: set line <numberOfCharacters>",
                paramList);
    }

}
