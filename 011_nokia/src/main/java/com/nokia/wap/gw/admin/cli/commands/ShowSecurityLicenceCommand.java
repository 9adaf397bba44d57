/*
 * Lists the installed licences that report themselves as security licences. It uses the static
 * header and row formatters of ShowLicencesCommand, so both commands print the same columns. All
 * licences are fetched in one call and then filtered on the client with isSecurity.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteLicense;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

/**
 * Command for viewing the security licences of the Nokia Activ Server.
 */
public class ShowSecurityLicenceCommand extends CommandBase {
	private static final String commandName = "show securitylicence";

	/**
	 * Constructor.
	 */
	public ShowSecurityLicenceCommand() {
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
			I_RemoteLicense[] licences = remoteServerMgr.getRemoteLicenseManager(session.getSessionId())
				.getLicenses(session.getSessionId());
			// A null or empty array ends the command with a message; no header is printed in that
			// case.
			if (licences == null || licences.length == 0) {
				ConsoleOutput.printMessage("There are no licences", paramList);
				return;
			}

			Vector output = new Vector();
			output.add("Currently installed security licences: ");
			output.add(ShowLicencesCommand.formatHeader());
			// If licences exist but none is a security licence, the title and header are still
			// printed with no rows under them.
			for (int i = 0; i < licences.length; i++) {
				// isSecurity is called per licence with the session id, so a failure on any one
				// licence aborts the whole listing through the catch.
				if (licences[i].isSecurity(session.getSessionId())) {
					output.add(ShowLicencesCommand.formatLicense(licences[i], session));
				}
			}
			ConsoleOutput.printLines(output, paramList);
		}
		catch (Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Can't get licences.", paramList);
		}
	}
	
	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#printUsage(ParamList)
	 */
	public void printUsage(ParamList paramList) {
		String commandHelp =
			"Displays the security licences of the Nokia Activ Server.\n"; 

		ConsoleOutput.printMessage(commandHelp, paramList);
		ConsoleOutput.printMessage("Correct syntax: " + commandName, paramList);
	}
}
