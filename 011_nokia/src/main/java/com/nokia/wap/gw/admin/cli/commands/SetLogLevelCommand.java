/*
 * Implements the CLI command that sets the level at which one log type stores entries. validate
 * does all the checking itself: exactly two tokens, a log type accepted by the inherited
 * isValidLogType, and an integer level from 1 to 7. execute then uses those tokens as given. It
 * converts the type name to an index with getLogTypeIndex and the level to an int, and sends both
 * to the log manager for the session.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteLogManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * A command which is used to change the log level that the server uses.
 */
public class SetLogLevelCommand extends LogTypeCommand
{
    private static final String SET_LOG_LEVEL_COMMAND = "set log level";

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return SET_LOG_LEVEL_COMMAND;
    }

    /**
     * {@inheritDoc}
     */
    public boolean validate(final String line, final ParamList paramList)
    {
        final String split[] = CommandBase.split(line, SET_LOG_LEVEL_COMMAND);
        // The checks short-circuit from left to right, so parseIntOrMinusOne is only reached after
        // checkInt accepts the text. "set log level servlet 5" passes. "servlet 0", "servlet 8"
        // and "servlet x" fail, as does any type name isValidLogType rejects.
        if (split.length != 2 || !isValidLogType(split[0]) || !CommandBase.checkInt(split[1], null) || CommandBase.parseIntOrMinusOne(split[1]) < 1 || CommandBase.parseIntOrMinusOne(split[1]) > 7)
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
        try
        {
            final String[] split = CommandBase.split(line, SET_LOG_LEVEL_COMMAND);
            // No range check is needed here because validate has already limited the level to 1
            // through 7.
            final int logLevel = CommandBase.parseIntOrMinusOne(split[1]);
            final I_RemoteLogManager logManager = serverManager.getRemoteLogManager(session.getSessionId());
            // The log type goes to the server as an index, not as the name the user typed.
            final int logType = getLogTypeIndex(split[0]);
            logManager.setStoreToLogLevel(session.getSessionId(), logType, logLevel);
            // The confirmation names only the level, not the log type it was applied to.
            final String msg = "Log level set to " + logLevel + "."; //$NON-NLS-1$ //$NON-NLS-2$
            ConsoleOutput.printMessage(msg, paramList);
        }
        catch (final Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't set log level.", paramList); //$NON-NLS-1$
        }
    }

    /**
     * {@inheritDoc}
     */
    public void printUsage(final ParamList paramList)
    {
        ConsoleOutput.printMessage("Specifies the quality (level) of log entries you want the server to save.\n- logType: The five log types of the Example Gateway are:\n           access, admin, bearer, error and servlet.\n- level:   The options for the log value are\n           (from the most severe downwards):\n           System alert (1) Security alert (2), Internal Error (3),\n           Warning (4), Information (5), Trace (6), Debug (7).\nExample: set log level servlet 5\n", paramList); //$NON-NLS-1$
        ConsoleOutput.printMessage("Correct syntax: set log level <logType> {1-7}", paramList); //$NON-NLS-1$
        // Appends the inherited listing of log type syntax after the command's own syntax line.
        showLogTypeSyntax(paramList);
    }
}
