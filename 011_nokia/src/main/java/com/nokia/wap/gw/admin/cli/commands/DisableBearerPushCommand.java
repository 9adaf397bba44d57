/*
 * Implements the CLI command that turns off push support for one named bearer adapter. execute
 * splits the line, looks the adapter up by name through the session's bearer manager and sets its
 * push flag to false. No value is taken from the user, so this command can only disable push.
 * Errors from the lookup or from any remote call are caught, reported and followed by a fixed
 * failure message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * A command which is used to disable push support in a bearer adapter.
 */
public class DisableBearerPushCommand extends BearerAdapterCommand
{
    private static final String DISABLE_BEARER_PUSH_COMMAND = "disable bearerpush";

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return DISABLE_BEARER_PUSH_COMMAND;
    }

    /**
     * {@inheritDoc}
     */
    public boolean validate(final String line, final ParamList paramList)
    {
        // One entry: the bearer name is the only argument, read later as split[0].
        return validateArgs(line, DISABLE_BEARER_PUSH_COMMAND, new boolean[] {
            false,
        }, paramList);
    }

    /**
     * {@inheritDoc}
     */
    public void execute(final String line, final I_RemoteServerManager serverManager, final I_ManagementSession session, final ParamList paramList)
    {
        try
        {
            final String sessionId = session.getSessionId();
            final String[] split = CommandBase.split(line, DISABLE_BEARER_PUSH_COMMAND);
            I_RemoteBearerManager bearerManager = serverManager.getRemoteBearerManager(sessionId);
            final I_RemoteBearerAdapter bearerAdapter = findBearerAdapter(split[0], sessionId, bearerManager);
            // The flag is hard-coded to false, and the current state is not read first, so success
            // is printed whether or not push was on before.
            bearerAdapter.setIsPushBearer(sessionId, false);
            ConsoleOutput.printMessage("Push functionality disabled.", paramList); //$NON-NLS-1$
        }
        catch (final Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't disable bearer push functionality.", paramList); //$NON-NLS-1$
        }
    }

    /**
     * {@inheritDoc}
     */
    public void printUsage(final ParamList paramList)
    {
        ConsoleOutput.printMessage("Disables the push functionality of a specific bearer adapter.\nUse the 'show bearerproperties' command to view the current push status.\n- bearerName: The name of the bearer adapter.\nExample: disable bearerpush UDP\n", paramList); //$NON-NLS-1$
        ConsoleOutput.printMessage("Correct syntax: disable bearerpush <bearerName>", paramList); //$NON-NLS-1$
    }
}
