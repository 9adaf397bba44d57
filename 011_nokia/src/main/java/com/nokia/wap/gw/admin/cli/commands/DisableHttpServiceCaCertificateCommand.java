/*
 * Removes one CA certificate, by name, from the enabled list of a named HTTP service. execute
 * splits the command into a service name and a certificate name, then resolves the HTTP manager
 * and the service through inherited helpers. It reads the enabled certificates and writes back the
 * whole list without the named one, since only a replace-all setter is used. A name that is not
 * enabled, or an empty enabled list, raises a ServerException that the same catch block reports.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteCACertificate;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteHttpService;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

import java.util.Vector;

/**
 * CLI command "disable httpservice sslcacertificate".
 */

public class DisableHttpServiceCaCertificateCommand extends HttpCommandBase
{
	private static final String COMMAND_NAME = "disable httpservice sslcacertificate";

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
		// Two flag entries, matching the service name and the certificate name that execute reads
		// from the split command.
		return validateArgs(cmd, COMMAND_NAME, new boolean[] {false,false}, params);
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
				String certificateName = cmdParams[1];
				I_RemoteHttpManager httpMgr = getHttpManager(mgr, sessionId);
				I_RemoteHttpService httpService = getHttpService(cmdParams[0], httpMgr, sessionId);

				// Each certificate name below is fetched with its own remote call, using the same
				// session id.
				I_RemoteCACertificate[] currentCertificates = httpService.getEnabledCertificates(sessionId);
				boolean found = false;
				I_RemoteCACertificate[] certificatesToBeEnabled = null;

				if (currentCertificates != null && currentCertificates.length > 0)
					{
						Vector newCertificates = new Vector();
						// Every entry with the matching name is dropped, so duplicates all go, and
						// the rest keep their order. Example: enabled [A, B, C] with name B gives
						// [A, C] and found true.
						for (int i = 0; i < currentCertificates.length; i++)
							if (certificateName.equals(currentCertificates[i].getCertificateName(sessionId)))
								found = true;
							else
								newCertificates.add(currentCertificates[i]);

						// If the named certificate was the only one enabled, this is an empty
						// array, and the service is left with no enabled certificates.
						certificatesToBeEnabled = new I_RemoteCACertificate[newCertificates.size()];
						newCertificates.copyInto(certificatesToBeEnabled);
					}

				// A null or empty current list leaves certificatesToBeEnabled null and found
				// false, so this throws; the catch below reports it and nothing is written.
				if (found && certificatesToBeEnabled != null)
						httpService.setEnabledCertificates(sessionId, certificatesToBeEnabled);
				else
					throw new ServerException(1, "CA certificate '"
							+ certificateName + "' not found.");

				// Reached only after setEnabledCertificates returns without throwing.
				ConsoleOutput.printMessage("CA certificate of the HTTP service disabled.", params);
			}

		catch (Exception e)
			{
				ConsoleOutput.reportError(e, params);
				ConsoleOutput.printMessage("Error in configuring HTTP service.", params);
			}
	}

	///////////////////////////////////////////////
	public void printUsage(ParamList params)
	///////////////////////////////////////////////
	{
		ConsoleOutput.printMessage(
			"Disables the SSL CA certificate of a specific HTTP service.\n" +
			"Use the 'show httpservice' command to view HTTP services.\n" +
			"- serviceName:     The name of the service.\n" +
			"- certificateName: The name of the CA Certificate.\n" +
			"Example: " + COMMAND_NAME + " \"My HTTP service\" Verisign\n", params
		);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <serviceName> <certificateName>", params);
	}
}
