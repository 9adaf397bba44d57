/*
 * Implements the CLI command that selects, by name, which server certificate the security manager
 * uses. execute resolves the name to a certificate through the inherited getServerCertificate and
 * passes it to setUsedServerCertificate. The result of that call goes to the inherited printResult
 * along with the success text. The lookup is evaluated as an argument of the set call, so a lookup
 * that throws means the set is never attempted, and the catch block prints a fixed failure line.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * A command which is used to change the used server certificate.
 */
public class SetServerCertificateCommand extends SecurityAlgorithmCommand
{
    private static final String SET_SERVER_CERTIFICATE_COMMAND = "set servercertificate";

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return SET_SERVER_CERTIFICATE_COMMAND;
    }

    /**
     * {@inheritDoc}
     */
    public boolean validate(final String line, final ParamList paramList)
    {
        // One entry, for the certificate name, read later as split[0].
        return validateArgs(line, SET_SERVER_CERTIFICATE_COMMAND, new boolean[] {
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
            final String[] split = CommandBase.split(line, SET_SERVER_CERTIFICATE_COMMAND);
            final I_RemoteSecurityManager securityManager = serverManager.getRemoteSecurityManager(sessionId);
            // The return value of setUsedServerCertificate is not inspected here; it is handed
            // straight to printResult with the success text.
            printWarning(securityManager.setUsedServerCertificate(sessionId, getServerCertificate(sessionId, securityManager, split[0])),
                    "Server certificate is used.", paramList); //$NON-NLS-1$
        }
        catch (final Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't set the used server certificate.", paramList); //$NON-NLS-1$
        }
    }

    /**
     * {@inheritDoc}
     */
    public void printUsage(final ParamList paramList)
    {
        ConsoleOutput.printMessage("Sets the currently used server certificate.\nYou can see the available certificates\nby using the 'show securityalgorithms' command.\nThe currently used certificate is first.\n- certificateName: The name of the server certificate.\nExample: set servercertificate cert1\n", paramList); //$NON-NLS-1$
        ConsoleOutput.printMessage("Correct syntax: set servercertificate <certificateName>", paramList); //$NON-NLS-1$
    }
}
