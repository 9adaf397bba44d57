/*
 * Implements the CLI command that redirects console output to a named file, or back to standard
 * output when no name is given. validate and execute both split the line themselves because the
 * argument is optional. The switch goes through ConsoleOutput's static setOutputFile, so it
 * changes where later messages go, not only this command's own output.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * A command which changes the file in which the output goes.
 */
public class SetOutputCommand extends CommandBase
{
    private static final String SET_OUTPUT_COMMAND = "set output";

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return SET_OUTPUT_COMMAND;
    }

    /**
     * {@inheritDoc}
     */
    public boolean validate(final String line, final ParamList paramList)
    {
        final String split[] = CommandBase.split(line, SET_OUTPUT_COMMAND);
        // Zero tokens selects standard output and one token names the file; "set output a b" gives
        // two tokens and is rejected.
        if (split.length != 0 && split.length != 1)
        {
            ConsoleOutput.printMessage("Invalid syntax: " + line, paramList); //$NON-NLS-1$
            printUsage(paramList);
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void execute(final String line, final I_RemoteServerManager serverManager, final I_ManagementSession session, final ParamList paramList)
    {
        // Unlike the other commands there is no try block here, so an exception from setOutputFile
        // propagates to the caller.
        String split[] = CommandBase.split(line, SET_OUTPUT_COMMAND);
        if (split.length == 0)
        {
            // Passing null selects standard output; the message is printed after the switch, so it
            // appears on standard output.
            ConsoleOutput.setOutputFile(null);
            ConsoleOutput.printMessage("Output set to standard output.", paramList); //$NON-NLS-1$
        }
        else
        {
            // The confirmation is printed before the switch, so it goes to the previous
            // destination; the file receives only what is printed after it.
            ConsoleOutput.printMessage("Output set to " + split[0], paramList); //$NON-NLS-1$
            ConsoleOutput.setOutputFile(split[0]);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void printUsage(final ParamList paramList)
    {
        ConsoleOutput.printMessage("Directs the output data to a specific file.\nIf the file is not given, standard output is used.\nExample: set output output.txt\n", paramList); //$NON-NLS-1$
        ConsoleOutput.printMessage("Correct syntax: set output [<filename>]", paramList); //$NON-NLS-1$
    }
}
