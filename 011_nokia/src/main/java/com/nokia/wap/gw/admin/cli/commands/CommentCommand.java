/*
 * Lets script files carry comment lines through a command named "#". Its validate accepts any text
 * and its execute does nothing, so a comment line neither fails validation nor reaches the server.
 * Only printUsage produces output.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * This class implements the "#" command.
 * The command enables adding comments in script files.
 *
 */
public class CommentCommand extends CommandBase
{
    private static final String COMMAND_NAME = "#";
    
    public String getName() { return COMMAND_NAME; }
    
    public boolean validate(String commandStr, ParamList paramList)
    {
        // Always true, whatever follows the name, so comment text is never parsed or checked.
        return true;
    }

    public void execute(String commandStr, I_RemoteServerManager serverManager,
                        I_ManagementSession session, ParamList paramList)
    {
        // Do nothing
    }

    public void printUsage(ParamList paramList)
    {
        ConsoleOutput.printMessage("Adds a comment line to a script file. Comment lines can be useful\n" +
                "in script files with multiple commands.\n",
                paramList);
        ConsoleOutput.printMessage("Correct syntax:  #[<comments>]", paramList);
    }
}
