/*
 * Replaces the list of network types supported by an existing bearer adapter. validate requires a
 * bearer name, and every following argument must pass checkInt. execute finds the adapter through
 * the inherited findBearerAdapter. It parses and checks each type number with the bearer manager
 * before a single setNetworkTypes call.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command for setting bearer network types for an existing bearer adapter.
 */
public class SetBearerNetworkCommand extends BearerAdapterCommand {
	private static final String commandName = "set bearernetwork";

	/**
	 * Constructor.
	 */
	public SetBearerNetworkCommand() {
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
		// The bearer name is the only required argument. The first following argument that fails
		// checkInt is reported and stops validation without printing usage.
		if (args.length > 0) {
			for (int i = 1; i < args.length; i++) {
				if (!checkInt(args[i], null)) {
					ConsoleOutput.printMessage("Invalid network type number: " + args[i], paramList);
					return false;
				}
			}
			return true;
		}

		ConsoleOutput.printMessage("Invalid syntax: " + parms, paramList);
		printUsage(paramList);
		return false;
	}

	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#execute(String, I_RemoteServerManager, I_ManagementSession, ParamList)
	 */
	public void execute(String parms,
		I_RemoteServerManager remoteServerMgr,
		I_ManagementSession session,
		ParamList paramList) {
		try {
			String sessionId = session.getSessionId();
			String[] args = split(parms, commandName);
			I_RemoteBearerManager bearerMgr = remoteServerMgr.getRemoteBearerManager(sessionId);
			I_RemoteBearerAdapter bearer = findBearerAdapter(args[0], sessionId, bearerMgr);

			// With only a bearer name given, networkTypes stays null, and null rather than an
			// empty array is passed to setNetworkTypes.
			int[] networkTypes = null;

			if (args.length > 1) {
				// Type numbers keep their command-line order. For example, set bearernetwork UDP 1
				// 3 5 gives four args, and the array becomes {1, 3, 5}.
				networkTypes = new int[args.length - 1];
				for (int i = 1; i < args.length; i++) {
					// Each type is checked by getBearerNetworkType before setNetworkTypes runs,
					// and its return value is unused. An exception from the check jumps to the
					// catch, so setNetworkTypes is never called for that command.
					networkTypes[i - 1] = parseIntOrMinusOne(args[i]);
					// check that the bearer network is valid
					bearerMgr.getBearerNetworkType(sessionId, networkTypes[i - 1]);
				}
			}
			bearer.setNetworkTypes(sessionId, networkTypes);
			ConsoleOutput.printMessage("Bearer network types set.", paramList);
		}
		catch (Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Can't set bearer network types.", paramList);
		}
	}
	
	/**
	 * @see com.nokia.wap.gw.admin.cli.commands.CommandBase#printUsage(ParamList)
	 */
	public void printUsage(ParamList paramList) {
		String commandHelp =
			"Sets the network types supported by a specific bearer adapter.\n" +
			"You can see the available type numbers by using\n" +
			"the 'show bearernetwork' command.\n" +
			"- bearerName: The name of the bearer adapter.\n" +
			"- typeNumber: The network type number.\n";

		String commandExample =
			"Example: set bearernetwork UDP 1 3 5\n";

		ConsoleOutput.printMessage(commandHelp + commandExample, paramList);
		ConsoleOutput.printMessage("Correct syntax: " + commandName + " <bearerName> [<typeNumber1> <typeNumber2> ...]", paramList);
	}
}
