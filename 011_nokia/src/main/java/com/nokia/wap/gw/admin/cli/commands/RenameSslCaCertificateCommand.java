/*
 * Renames one CA certificate held by the gateway's HTTP manager. validate hands validateArgs a
 * two-entry argument description, one entry each for the old and new names. execute gets the HTTP
 * manager through HttpCommandBase, finds the certificate by its current name with getCaCertificate
 * and sets the new name on it. If the old name is not found, getCaCertificate throws and nothing
 * is renamed; the error is printed instead.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteCACertificate;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command-line handler for the "rename sslcacertificate" command.
 */
public class RenameSslCaCertificateCommand extends HttpCommandBase
{
    private static final String COMMAND_NAME = "rename sslcacertificate";

    public String getName() { return COMMAND_NAME; }
    
    public boolean validate(String commandStr, ParamList paramList)
    {
        return validateArgs(commandStr, COMMAND_NAME, new boolean[] {false, false}, paramList);
    }

    public void execute(String commandStr, I_RemoteServerManager serverManager, I_ManagementSession session, ParamList paramList)
    {
        try
        {
            String sessionId = session.getSessionId();
            String[] params = split(commandStr, COMMAND_NAME);

            I_RemoteHttpManager httpManager = getHttpManager(serverManager, sessionId);

            // The certificate list is fetched from the server on each run and searched by exact
            // name, and the first match wins.
            I_RemoteCACertificate renamedCaCertificate = getCaCertificate(params[0], httpManager.getCACertificates(sessionId), sessionId);
            // Only the matched certificate's name is changed. This command does not check whether
            // the new name is already in use.
            renamedCaCertificate.setCertificateName(sessionId, params[1]);
            ConsoleOutput.printMessage("CA certificate renamed.", paramList);
        }
        catch(Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Error in renaming a CA certificate.", paramList);
        }

    }

    public void printUsage(ParamList paramList)
    {
        ConsoleOutput.printMessage(
                "Renames a specific CA certificate.\n" +
                "- oldCertificateName: The old name of the certificate.\n" +
                "- newCertificateName: The new name of the certificate.\n" +
                "Example: rename sslcacertificate myCertificate newCertificate\n",
                paramList);
        ConsoleOutput.printMessage("Correct syntax: rename sslcacertificate <oldCcertificateName> <newCcertificateName>", paramList);
    }
}
