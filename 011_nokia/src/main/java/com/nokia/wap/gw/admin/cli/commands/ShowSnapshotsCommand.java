/*
 * Implements a read-only CLI command that reports whether the statistics manager's automatic
 * logging flag is on. It takes no arguments, obtains the statistics manager for the session, reads
 * getAutoLog and prints "Snapshot logging is on." or "Snapshot logging is off.". When the remote
 * call fails, the exception is reported, followed by a fixed failure line, and no state is
 * printed.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteStatisticsManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * A command which shows whether the server stores snapshots of the statistics into the access log.
 */
public class ShowSnapshotsCommand extends CommandBase
{
    private static final String SHOW_SNAPSHOTS_COMMAND = "show snapshots";

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return SHOW_SNAPSHOTS_COMMAND;
    }

    /**
     * {@inheritDoc}
     */
    public boolean validate(final String line, final ParamList paramList)
    {
        // With an empty flag array, any token after "show snapshots" is an argument the command is
        // not defined to take.
        return validateArgs(line, SHOW_SNAPSHOTS_COMMAND, new boolean[0], paramList);
    }

    /**
     * {@inheritDoc}
     */
    public void execute(final String line, final I_RemoteServerManager serverManager, final I_ManagementSession session, final ParamList paramList)
    {
        try
        {
            final String sessionId = session.getSessionId();
            final I_RemoteStatisticsManager statsManager = serverManager.getRemoteStatisticsManager(sessionId);
            // This is the flag the help text describes as storing statistics snapshots into the
            // access log; the command only reads it and never changes it.
            final boolean autoLog = statsManager.getAutoLog(sessionId);
            final String message = "Snapshot logging is " + (autoLog ? "on." : "off."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            ConsoleOutput.printMessage(message, paramList);
        }
        catch (final Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't get the snapshot status.", paramList); //$NON-NLS-1$
        }
    }

    /**
     * {@inheritDoc}
     */
    public void printUsage(final ParamList paramList)
    {
        ConsoleOutput.printMessage("Shows if the Example Gateway stores snapshots of the statistics\ninto the access log.\nExample: show snapshots\n", paramList); //$NON-NLS-1$
        ConsoleOutput.printMessage("Correct syntax: show snapshots", paramList); //$NON-NLS-1$
    }
}
