/*
 * Handles the argument-less command that asks the session's remote security manager to export its
 * active certificate chain, then reports success or failure on the console. Only execute talks to
 * the server; validate and printUsage work on the command text and help text alone.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command for exporting the active server certificate chain to server
 * local filesystem.
 */
public class ExportCertificateCommand extends CommandBase {
	private static final String commandName = "export securitycertificate";

	/**
	 * Constructor.
	 */
	public ExportCertificateCommand() {
		super();
	}

	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#getName()
	 */
	public String getName() {
		return commandName;
	}

	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#validate(String, ParamList)
	 */
	public boolean validate(String parms, ParamList paramList) {
		return validateArgs(parms, commandName, new boolean[] { }, paramList);
	}

	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#execute(String, I_RemoteServerManager, I_ManagementSession, ParamList)
	 */
	public void execute(String parms, I_RemoteServerManager remoteServerMgr, I_ManagementSession session, ParamList paramList) {
		try {
			String sessionId = session.getSessionId();
			// The same session id fetches the security manager and authorises the export. An
			// exception from either call skips the success message and goes to the catch.
			remoteServerMgr.getRemoteSecurityManager(sessionId).exportActiveCertificateChain(sessionId);
			// The directory named here is fixed text in the message; it is not read back from the
			// server.
			ConsoleOutput.printMessage("Server certificates exported to " +
				"<serverInstallDir>/data/cert.", paramList);
		}
		catch (Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Can't export server certificates.", paramList);
		}
	}
	
	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#printUsage(ParamList)
	 */
	public void printUsage(ParamList paramList) {
		String commandHelp =
		"Exports the active server certificate and its CA certificate(s)\n" +
		"to the file system directory <serverInstallDir>/data/cert.\n" +
		"All private key files are also exported.\n" +
		"The exported files are in an internal binary format.\n" +
		"Private key files are not encrypted.\n";
		ConsoleOutput.printMessage(commandHelp, paramList);
		ConsoleOutput.printMessage("Correct syntax: " + commandName, paramList);
	}
}
