/*
 * Turns remote administration on or off through the session's remote configuration manager.
 * validate accepts exactly one argument equal to on or off. execute depends on that check having
 * passed: it only compares against on, and any other value takes the deny branch.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command for allowing or denying remote administration.
 */
public class SetRemoteAdminCommand extends CommandBase {
	private static final String commandName = "set remoteadmin";

	/**
	 * Constructor.
	 */
	public SetRemoteAdminCommand() {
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
		String[] args = split(parms, commandName);
		// The comparison is case-sensitive, so ON or Off fails validation and prints the usage
		// text.
		if ( (args.length == 1) && (args[0].equals("on") || args[0].equals("off")) ) {
			return true;
		}

		ConsoleOutput.printMessage("Invalid syntax: " + parms, paramList);
		printUsage(paramList);
		return false;
	}

	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#execute(String, I_RemoteServerManager, I_ManagementSession, ParamList)
	 */
	public void execute(String parms, I_RemoteServerManager remoteServerMgr, I_ManagementSession session, ParamList paramList) {
		try {
			String[] args = split(parms, commandName);
			// The session id is fetched again for each remote call instead of being kept in a
			// local.
			I_RemoteConfigManager remoteConfigMgr = remoteServerMgr.getRemoteConfigManager(session.getSessionId());
			// Only the remote call that returns normally is followed by its confirmation; an
			// exception skips straight to the catch.
			if (args[0].equals("on")) {
				remoteConfigMgr.setRemoteAdministrationAllowed(session.getSessionId(), true);
				ConsoleOutput.printMessage("Remote administration allowed.", paramList);
			}
			else {
				remoteConfigMgr.setRemoteAdministrationAllowed(session.getSessionId(), false);
				ConsoleOutput.printMessage("Remote administration denied.", paramList);
			}
		}
		catch (Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Can't set remote administration.", paramList);
		}
	}
	
	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#printUsage(ParamList)
	 */
	public void printUsage(ParamList paramList) {
		String commandHelp = "Allows or denies remote administration of the Nokia Activ Server.\n" +
			"Example: set remoteadmin off\n";
		ConsoleOutput.printMessage(commandHelp, paramList);
		ConsoleOutput.printMessage("Correct syntax: " + commandName + " on|off", paramList);
	}
}
