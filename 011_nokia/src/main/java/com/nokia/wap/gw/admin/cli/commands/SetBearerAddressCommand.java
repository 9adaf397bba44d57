/*
 * Implements the CLI command that changes the address of one named bearer adapter on the server.
 * validate only checks the argument count against a two-entry flag array. execute splits the same
 * line again, resolves the adapter by name through the session's bearer manager, then sends the
 * new address. Every remote call uses the same session id. Any failure, including an unknown
 * bearer name, ends in the catch block, which reports the exception and prints a fixed failure
 * line instead of propagating it.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * A command which is used to set the bearer adapter address.
 */
public class SetBearerAddressCommand extends BearerAdapterCommand
{
    private static final String SET_BEARER_ADDRESS_COMMAND = "set beareraddress";

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return SET_BEARER_ADDRESS_COMMAND;
    }

    /**
     * {@inheritDoc}
     */
    public boolean validate(final String line, final ParamList paramList)
    {
        // Two entries, one per expected argument (bearer name, then address). execute indexes
        // split[0] and split[1] without its own length check.
        return validateArgs(line, SET_BEARER_ADDRESS_COMMAND, new boolean[] {
            false, false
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
            final String[] split = CommandBase.split(line, SET_BEARER_ADDRESS_COMMAND);
            I_RemoteBearerManager bearerManager = serverManager.getRemoteBearerManager(sessionId);
            // Name resolution is left to the inherited helper; any exception it throws for a name
            // it cannot resolve lands in the catch below.
            final I_RemoteBearerAdapter bearerAdapter = findBearerAdapter(split[0], sessionId, bearerManager);
            bearerAdapter.setBearerAddress(sessionId, split[1]);
            ConsoleOutput.printMessage("Bearer address set.", paramList); //$NON-NLS-1$
        }
        catch (final Exception e)
        {
            // The exception detail and the summary line go through the same paramList, so both
            // reach the same output.
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't set bearer address.", paramList); //$NON-NLS-1$
        }
    }

    /**
     * {@inheritDoc}
     */
    public void printUsage(final ParamList paramList)
    {
        ConsoleOutput.printMessage("Sets the address of a specific bearer adapter.\nFor UDP, for example, it is the IP address of the computer\nwhere the Example Gateway is running.\nUse the 'show bearerproperties' command to view the current address.\n- bearerName: The name of the bearer adapter.\n- address:    Bearer address.\nExample: set beareraddress UDP 203.0.113.123\n", paramList); //$NON-NLS-1$
        ConsoleOutput.printMessage("Correct syntax: set beareraddress <bearerName> <address>", paramList); //$NON-NLS-1$
    }
}
