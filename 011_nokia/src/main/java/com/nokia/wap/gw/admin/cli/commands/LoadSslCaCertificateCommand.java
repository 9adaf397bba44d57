/*
 * Implements "load sslcacertificate": reads a certificate file of this machine, hands its bytes
 * to the HTTP manager and gives the new CA certificate the name typed.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.nio.file.Files;
import java.nio.file.Paths;

public class LoadSslCaCertificateCommand extends HttpCommandBase
{
	private static final String COMMAND_NAME = "load sslcacertificate";

	public String getName()
	{
		return COMMAND_NAME;
	}

	public boolean validate(String cmd, ParamList params)
	{
		// Two entries match the two tokens that execute reads: the local file name first and the
		// certificate name second.
		return validateArgs(cmd, COMMAND_NAME, new boolean[] {false, false}, params);
	}

	public void execute(String cmd, I_RemoteServerManager mgr, I_ManagementSession session,
						ParamList params)
	{
		try
			{
				String sessionId = session.getSessionId();
				String[] cmdParams = split(cmd, COMMAND_NAME);
				// The whole file is read into memory on the machine running the console; a missing
				// or unreadable file throws an IOException, which the catch below reports.
				byte[] certificate = Files.readAllBytes(Paths.get(cmdParams[0]));
				// createCertificate returns the new certificate object, and the typed name is then
				// set on it in a second remote call. A failure in either call is reported in the
				// same way.
				getHttpManager(mgr, sessionId).createCertificate(sessionId, certificate)
					.setCertificateName(sessionId, cmdParams[1]);
				ConsoleOutput.printMessage("CA certificate loaded.", params);
			}
		catch (Exception e)
			{
				ConsoleOutput.reportError(e, params);
				ConsoleOutput.printMessage("Error in loading a CA certificate.", params);
			}
	}

	public void printUsage(ParamList params)
	{
		ConsoleOutput.printMessage(CommandHelp.loadSslCaCertificate, params);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <localFilename> <certificateName>", params);
	}
}
