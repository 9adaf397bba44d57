/*
 * Implements a read-only CLI command that prints the current number of threads in the server
 * thread pool. It takes no arguments, fetches the configuration manager for the session, asks it
 * for the size and prints "Thread pool size: N". A remote failure is reported and followed by a
 * fixed failure line.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * A command which is used to get the number of threads in the server thread pool.
 */
public class ShowThreadPoolSizeCommand extends CommandBase
{
    private static final String SHOW_THREAD_POOL_SIZE_COMMAND = "show threadpoolsize";

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return SHOW_THREAD_POOL_SIZE_COMMAND;
    }

    /**
     * {@inheritDoc}
     */
    public boolean validate(final String line, final ParamList paramList)
    {
        // An empty flag array means the command is defined with no arguments after its name.
        return validateArgs(line, SHOW_THREAD_POOL_SIZE_COMMAND, new boolean[0], paramList);
    }

    /**
     * {@inheritDoc}
     */
    public void execute(final String line, final I_RemoteServerManager serverManager, final I_ManagementSession session, final ParamList paramList)
    {
        try
        {
            // The session id is read twice, once to obtain the manager and once for the query;
            // both calls must carry the same session.
            final I_RemoteConfigManager configManager = serverManager.getRemoteConfigManager(session.getSessionId());
            final int size = configManager.getThreadPoolSize(session.getSessionId());
            ConsoleOutput.printMessage("Thread pool size: " + size, paramList); //$NON-NLS-1$
        }
        catch (final Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't get thread pool size.", paramList); //$NON-NLS-1$
        }
    }

    /**
     * {@inheritDoc}
     */
    public void printUsage(final ParamList paramList)
    {
        ConsoleOutput.printMessage("Displays the current thread pool size (the number of threads).\n", paramList); //$NON-NLS-1$
        ConsoleOutput.printMessage("Correct syntax: show threadpoolsize", paramList); //$NON-NLS-1$
    }
}
