/*
 * Adds a licence from two identifiers typed on the command line. validate checks the argument
 * form, and execute passes both strings unchanged to addLicense on the session's remote licence
 * manager. Success prints the first identifier back to the console.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command for adding licences.
 */
public class CreateLicenceCommand extends CommandBase {
	private static final String commandName = "create licence";

	/**
	 * Constructor.
	 */
	public CreateLicenceCommand() {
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
		// The two-entry flag array matches the two arguments execute reads; the argument-less
		// commands here pass an empty array instead.
		return validateArgs(parms, commandName, new boolean[] { false, false }, paramList);
	}

	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#execute(String, I_RemoteServerManager, I_ManagementSession, ParamList)
	 */
	public void execute(String parms, I_RemoteServerManager remoteServerMgr, I_ManagementSession session, ParamList paramList) {
		try {
			// args[0] and args[1] are assumed present because validate accepted the input. The
			// identifiers are not checked locally, so a malformed pair surfaces only as an
			// exception from addLicense, reported by the catch.
			String[] args = split(parms, commandName);
			remoteServerMgr.getRemoteLicenseManager(session.getSessionId())
				.addLicense(session.getSessionId(), args[0], args[1]);
			ConsoleOutput.printMessage("Licence " + args[0] + " added.", paramList);
		}
		catch (Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Can't add a licence.", paramList);
		}
	}
	
	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#printUsage(ParamList)
	 */
	public void printUsage(ParamList paramList) {
		String commandHelp =
			"Supplies a new Nokia Activ Server licence.\n" +
			"Enter a specific licence ID.\n" +
			"- licenceID1: The first ID number of a Nokia Activ Server licence\n" +
			"              (delivered at purchase).\n" +
			"- licenceID2: The second ID number is delivered together\n" +
			"              with the licence number.\n";
		String commandExample = "Example: create licence QSJGS1-16HK3Q 29V8H8\n";
		ConsoleOutput.printMessage(commandHelp + commandExample, paramList);
		ConsoleOutput.printMessage("Correct syntax: " + commandName + " <id1> <id2>", paramList);
	}
}
