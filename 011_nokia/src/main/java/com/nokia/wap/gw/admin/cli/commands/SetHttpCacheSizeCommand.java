/*
 * Implements the CLI command that sets the HTTP cache size, given in kilobytes according to its
 * help text. execute takes the single argument, converts it with parseIntOrMinusOne and passes it
 * to the HTTP manager obtained through the inherited getHttpManager. Remote or lookup failures are
 * caught, reported and followed by a fixed failure line.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * A command which is used to set the HTTP cache size.
 */
public class SetHttpCacheSizeCommand extends HttpCommandBase
{
    private static final String SET_HTTP_CACHE_SIZE_COMMAND = "set httpcache size";

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return SET_HTTP_CACHE_SIZE_COMMAND;
    }

    /**
     * {@inheritDoc}
     */
    public boolean validate(final String line, final ParamList paramList)
    {
        // The single argument's flag is true here, while the other commands pass false for their
        // text arguments; execute treats this argument as a number.
        return validateArgs(line, SET_HTTP_CACHE_SIZE_COMMAND, new boolean[] {
        true }, paramList);
    }

    /**
     * {@inheritDoc}
     */
    public void execute(final String line, final I_RemoteServerManager serverManager, final I_ManagementSession session, final ParamList paramList)
    {
        try
        {
            final String sessionId = session.getSessionId();
            final String[] split = CommandBase.split(line, SET_HTTP_CACHE_SIZE_COMMAND);
            // Conversion is left to parseIntOrMinusOne. The value reaches setCacheSize as an int,
            // and the same line has gone through validate beforehand.
            getHttpManager(serverManager, sessionId).setCacheSize(sessionId, CommandBase.parseIntOrMinusOne(split[0]));
            ConsoleOutput.printMessage("HTTP cache size set.", paramList); //$NON-NLS-1$
        }
        catch (final Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Error in setting cache information.", paramList); //$NON-NLS-1$
        }
    }

    /**
     * {@inheritDoc}
     */
    public void printUsage(final ParamList paramList)
    {
        ConsoleOutput.printMessage("Sets the size of the HTTP cache.\n- sizeInKb: The cache size in kilobytes.\nExample: set httpcache size 8192\n", paramList); //$NON-NLS-1$
        ConsoleOutput.printMessage("Correct syntax: set httpcache size <sizeInKb>", paramList); //$NON-NLS-1$
    }
}
