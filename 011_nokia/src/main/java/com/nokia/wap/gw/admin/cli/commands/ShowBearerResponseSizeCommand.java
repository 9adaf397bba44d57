/*
 * Implements a read-only CLI command that reports the response size limit of one named bearer
 * adapter. execute resolves the adapter by name through the session's bearer manager and asks
 * whether its responses are limited. Only then does it fetch the maximum size and build one of two
 * messages. All remote calls use the same session id. Any failure, including an unknown bearer, is
 * reported and followed by a fixed failure line.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * A command which is used to get the maximum size of responses from a bearer.
 */
public class ShowBearerResponseSizeCommand extends BearerAdapterCommand
{
    private static final String SHOW_BEARER_RESPONSE_SIZE_COMMAND = "show bearerresponsesize";

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return SHOW_BEARER_RESPONSE_SIZE_COMMAND;
    }

    /**
     * {@inheritDoc}
     */
    public boolean validate(final String line, final ParamList paramList)
    {
        // One entry, for the bearer name, read later as split[0].
        return validateArgs(line, SHOW_BEARER_RESPONSE_SIZE_COMMAND, new boolean[] {
        false }, paramList);
    }

    /**
     * {@inheritDoc}
     */
    public void execute(final String line, final I_RemoteServerManager serverManager, final I_ManagementSession session, final ParamList paramList)
    {
        try
        {
            final String sessionId = session.getSessionId();
            final String[] split = CommandBase.split(line, SHOW_BEARER_RESPONSE_SIZE_COMMAND);
            I_RemoteBearerManager bearerManager = serverManager.getRemoteBearerManager(sessionId);
            final I_RemoteBearerAdapter bearerAdapter = findBearerAdapter(split[0], sessionId, bearerManager);
            // Declared final without a value, so each branch below must assign it exactly once
            // before it is printed.
            final String message;
            // The maximum is only requested while a limit is active, so no size is shown for an
            // unlimited bearer. With a limit of 1400 the output is "Bearer response size is
            // limited to 1400."
            if (bearerAdapter.isResponseSizeLimited(sessionId))
            {
                final int maxsize = bearerAdapter.getMaxResponseSize(sessionId);
                message = "Bearer response size is limited to " + maxsize + "."; //$NON-NLS-1$ //$NON-NLS-2$
            }
            else
            {
                message = "Bearer response size is not limited."; //$NON-NLS-1$
            }
            ConsoleOutput.printMessage(message, paramList);
        }
        catch (final Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't get bearer response size.", paramList); //$NON-NLS-1$
        }
    }

    /**
     * {@inheritDoc}
     */
    public void printUsage(final ParamList paramList)
    {
        ConsoleOutput.printMessage("Shows the response size limit of a specific bearer.\nExamples: show bearerresponsesize Bearer1\n", paramList); //$NON-NLS-1$
        ConsoleOutput.printMessage("Correct syntax: show bearerresponsesize <bearerName>", paramList); //$NON-NLS-1$
    }
}
