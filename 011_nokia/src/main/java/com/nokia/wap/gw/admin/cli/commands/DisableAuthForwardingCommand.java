/*
 * Turns off forwarding of user ids by calling enableUserIdForwarding with false on the session's
 * remote authentication manager. The command takes no arguments, as the empty flag array in
 * validate shows. It prints a confirmation only when the remote call returns normally.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command for disabling forwarding of user IDs in authentication.
 */
public class DisableAuthForwardingCommand extends CommandBase {
	static private final String commandName = "disable authentication forwarding";

	/**
	 * Constructor.
	 */
	public DisableAuthForwardingCommand() {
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
			// The same session id fetches the authentication manager and is passed to the call. An
			// exception from either lands in the catch, which replaces the confirmation with an
			// error report.
			remoteServerMgr.getRemoteAuthenticationManager(sessionId).enableUserIdForwarding(sessionId, false);
			ConsoleOutput.printMessage("Authentication forwarding disabled.", paramList);
		}
		catch (Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Error in setting authentication configuration.", paramList);
		}
	}
	
	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#printUsage(ParamList)
	 */
	public void printUsage(ParamList paramList) {
		String commandHelp = "Disables forwarding of user IDs to applications.\n";
		ConsoleOutput.printMessage(commandHelp, paramList);
		ConsoleOutput.printMessage("Correct syntax: " + commandName, paramList);
	}
}
