/*
 * Implements "remove sslcacertificate", which deletes one CA certificate, chosen by name, from the
 * HTTP manager. validate delegates the argument check to validateArgs with a one-element flag
 * array. execute fetches the current certificate list, resolves the name against it with
 * getCaCertificate and passes the match to removeCACertificate.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class RemoveSslCaCertificateCommand extends HttpCommandBase
{
    private static final String COMMAND_NAME = "remove sslcacertificate";

    public String getName()
    {
        return COMMAND_NAME;
    }

    public boolean validate(String inputLine, ParamList parameters)
    {
        // The flag array has one element, matching the single certificate name that execute reads
        // as args[0].
        return validateArgs(inputLine, COMMAND_NAME, new boolean[] { false }, parameters);
    }



    public void execute(String command, I_RemoteServerManager remoteServerManager, I_ManagementSession session, ParamList parameters)
    {
        try
        {
	        String sessionID = session.getSessionId();
	        String[] args = CommandBase.split(command, COMMAND_NAME);

            // All three remote calls that follow use the same session id: the list is fetched, the
            // name is resolved by getCaCertificate, and then the removal is made. Any exception
            // from them, or from a missing args[0], ends in the catch block.
            I_RemoteHttpManager httpManager = getHttpManager(remoteServerManager,
	                                                         sessionID);

	        // Remove the selected CA certificate
		    httpManager.removeCACertificate(sessionID, getCaCertificate(args[0],
		                                                                httpManager.getCACertificates(sessionID),
		                                                                sessionID));

	        // Printed only when removeCACertificate returned without throwing.
	        ConsoleOutput.printMessage("CA certificate removed.", parameters);
	    }
        catch (Exception exception)
        {
            ConsoleOutput.reportError(exception, parameters);
            ConsoleOutput.printMessage("Error in removing a CA certificate.", parameters);
        }
    }

    public void printUsage(ParamList parameters)
    {
        ConsoleOutput.printMessage("Removes a specific CA certificate.\n"
                                   + "- certificateName: The name of the certificate.\n"
                                   + "Example: remove sslcacertificate myCertificate\n",
                                   parameters);

        ConsoleOutput.printMessage("Correct syntax: remove sslcacertificate <certificateName>", parameters);
    }
}
