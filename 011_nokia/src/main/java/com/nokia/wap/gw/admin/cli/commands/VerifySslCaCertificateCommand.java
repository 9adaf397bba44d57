/*
 * Asks the server to verify one CA certificate chosen by name. execute gets the HTTP manager,
 * fetches its full list of CA certificates, picks the one named by the single argument with the
 * inherited getCaCertificate, and calls verifyCertificate on it. A normal return is reported as
 * success.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteCACertificate;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.ManagementException;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * CLI command "verify sslcacertificate".
 */

public class VerifySslCaCertificateCommand extends HttpCommandBase
{
	private static final String COMMAND_NAME = "verify sslcacertificate";

	/////////////////////////////////////////
	public String getName()
	////////////////////////
	{
		return COMMAND_NAME;
	}

	//////////////////////////////////////////////////////////////////////////////
	public boolean validate(String cmd, ParamList params)
	//////////////////////////////////////////////////////////////////////////////
	{
		// One flag entry, matching the certificate name that execute reads.
		return validateArgs(cmd, COMMAND_NAME, new boolean[] {false}, params);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	public void execute(String cmd, I_RemoteServerManager mgr, I_ManagementSession session,
						ParamList params)
	//////////////////////////////////////////////////////////////////////////////////////////////
	{
		try
			{
				String sessionId = session.getSessionId();
				String[] cmdParams = split(cmd, COMMAND_NAME);
				I_RemoteHttpManager httpManager = getHttpManager(mgr, sessionId);

				// The name is looked up among all CA certificates of the HTTP manager, not only
				// among those enabled on a service.
				I_RemoteCACertificate caCertificate = getCaCertificate(cmdParams[0], httpManager.getCACertificates(sessionId), sessionId);
				caCertificate.verifyCertificate(sessionId);

				ConsoleOutput.printMessage("Verifying the CA certificate was succesful.", params);
			}

		catch (ManagementException e)
			{
				// A ManagementException is reported on its own, without the generic trailer line
				// that other exceptions get below.
				ConsoleOutput.reportError(e,params);
			}
		catch (Exception e)
			{
				ConsoleOutput.reportError(e, params);
				ConsoleOutput.printMessage("Error in verifying a CA certificate.", params);
			}
	}

	///////////////////////////////////////////////////////
	public void printUsage(ParamList params)
	///////////////////////////////////////////////////////
	{
		ConsoleOutput.printMessage(
			"Verifies a specific CA certificate.\n" +
			"- certificateName: The name of the certificate.\n" +
			"Example: " + COMMAND_NAME + " myCertificate\n", params
		);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <certificateName>", params);
	}
}
