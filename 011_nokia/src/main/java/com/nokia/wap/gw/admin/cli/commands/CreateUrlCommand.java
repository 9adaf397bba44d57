/*
 * Adds a URL to the gateway's access control from the console and can also set how the URL may be
 * accessed. validate accepts a URL alone or followed by one of allowed, denied or specified.
 * execute creates the entry through the access-control manager and then, for denied or specified,
 * changes the access type on the returned remote URL object. The confirmation echoes the URL as
 * the server reports it back, not the text that was typed.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteServerUrl;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 *	A command to add a new url to groups.
 */

public class CreateUrlCommand extends CommandBase {

	private static final String COMMAND_NAME = "create url";

	/**
	 *	Returns the user interface name of this command.
	 *
	 *	@return The name of the command.
	 */
	public String getName() {
		return COMMAND_NAME;
	}

	/**
	 *	Validates the arguments of the command.
	 *
	 *	@param args Arguments of the command.
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 *	@return <code>true</code> If the command is correct, otherwise <code>false</code>
	 */
	public boolean validate(String args, ParamList paramList) {
		String[] params = split(args, COMMAND_NAME);

		// Rejects anything other than one or two words, and with two words requires the second to
		// be one of the three keywords; e.g. "create url a b" fails on the keyword, while "create
		// url a" passes.
		if ((params.length != 1 && params.length != 2)
			|| params.length != 1 && ! (params[1].equals("allowed") || params[1].equals("denied") || params[1].equals("specified"))
			) {
			ConsoleOutput.printMessage("Invalid syntax: " + args, paramList);
			printUsage(paramList);
			return false;
		}
		return true;
	}

	/**
	 *	Process an add url command.
	 *
	 *	@param args Arguments of the command.
	 *	@param serverManager Server manager reference.
	 *	@param session Management sessin reference.
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void execute(String args, I_RemoteServerManager serverManager, I_ManagementSession session, ParamList paramList) {
		try {
                        String[] params = split(args, COMMAND_NAME);
                        I_RemoteServerUrl url;

			url = serverManager.getRemoteAccessControl(session.getSessionId()).addUrl(session.getSessionId(), params[0]);
			// "allowed" makes no further call and keeps the access type addUrl produced, which the
			// usage text calls the default. The other two keywords send access types 2 and 3 in a
			// second remote call, so a failure there is reported after the URL already exists on
			// the server.
			if (params.length == 2 && ! params[1].equals("allowed")) {
				if (params[1].equals("denied")) {
					url.setAccessType(session.getSessionId(), 2);
				}
				else if (params[1].equals("specified")) {
					url.setAccessType(session.getSessionId(), 3);
				}
			}
			ConsoleOutput.printMessage("Url " + url.getUrl(session.getSessionId()) + " added.", paramList);
		} catch(Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Can't add url.", paramList);
		}
	}

	/**
	 *	Prints the usage of the command.
	 *
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void printUsage(ParamList paramList) {
		ConsoleOutput.printMessage("Adds a new URL to its protocol group. URLs with a new type of\n"
			+ "a protocol part are set last on the access control list.\n"
			+ "Use the option to specify the users allowed\n"
			+ "(default) or denied to access the new URL. Select the 'specified'\n"
			+ "option if you want to specify the users that are allowed to access\n"
			+ "the new URL.\n"
			+ "- url name: Any URL address you want to add.\n"
			+ "Example: add url www.site.example allowed\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <urlName> [allowed|denied|specified]", paramList);
		ConsoleOutput.printMessage("    (allowed is default)", paramList);

	}
}
