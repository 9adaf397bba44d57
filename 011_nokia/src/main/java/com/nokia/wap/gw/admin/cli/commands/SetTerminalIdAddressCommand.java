/*
 * Implements the CLI command that sets the address held by the RADIUS proxy manager, which the
 * help text calls the terminal ID directory address. validate requires exactly one token, and
 * execute passes that token unchanged to setRadiusProxyAddress for the current session. The
 * address is not parsed or checked in this class. Any exception from the remote call is reported,
 * followed by a fixed failure line.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * A command which is used to set the terminal ID address.
 */
public class SetTerminalIdAddressCommand extends CommandBase
{
    private static final String SET_TERMINAL_ID_ADDRESS_COMMAND = "set terminalid address";

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return SET_TERMINAL_ID_ADDRESS_COMMAND;
    }

    /**
     * {@inheritDoc}
     */
    public boolean validate(final String line, final ParamList paramList)
    {
        final String split[] = CommandBase.split(line, SET_TERMINAL_ID_ADDRESS_COMMAND);
        // Exactly one token is required; none, or more than one, prints the usage and returns
        // false.
        if (split.length != 1)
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
            final String sessionId = session.getSessionId();
            final String[] split = CommandBase.split(line, SET_TERMINAL_ID_ADDRESS_COMMAND);
            // The manager is fetched and used in one expression and kept nowhere, so each run asks
            // the server manager for it again.
            serverManager.getRemoteRadiusProxyManager(sessionId).setRadiusProxyAddress(sessionId, split[0]);
            ConsoleOutput.printMessage("Terminal ID address set.", paramList); //$NON-NLS-1$
        }
        catch (final Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Error in setting Terminal ID address.", paramList); //$NON-NLS-1$
        }
    }

    /**
     * {@inheritDoc}
     */
    public void printUsage(final ParamList paramList)
    {
        ConsoleOutput.printMessage("Sets the address of the terminal ID directory and RADIUS Proxy.\nFor example, the directory can be an LDAP directory for\nfetching the terminal IDs.\n- URL: Address of the terminal ID directory and RADIUS Proxy.\nExample: set terminalid address rmi://localhost/TerminalIdDirectory\n", paramList); //$NON-NLS-1$
        ConsoleOutput.printMessage("Correct syntax: set terminalid address <URL>", paramList); //$NON-NLS-1$
    }
}
