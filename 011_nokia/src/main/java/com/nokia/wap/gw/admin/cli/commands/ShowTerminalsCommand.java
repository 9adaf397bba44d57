/*
 * Prints the terminal access control list, split into terminals that have access and those that do
 * not. validate allows no argument or a single allowed/denied keyword. execute fetches all
 * terminals once, then filters them by hasAccess into one or both sections collected in a Vector
 * that is printed at the end. An empty or null terminal list short-circuits to a single message
 * before the argument is even looked at.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteTerminal;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

/**
 *	A command to list the terminal access control list
 */

public class ShowTerminalsCommand extends CommandBase {

	private static final String COMMAND_NAME = "show terminals";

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

		// Passes when there are no words, or exactly one word that is allowed or denied; "show
		// terminals all" or any two words fail.
		if ((params.length != 0) && (params.length != 1 || (! params[0].equals("allowed") && ! params[0].equals("denied")))) {
			ConsoleOutput.printMessage("Invalid syntax: " + args, paramList);
			printUsage(paramList);
			return false;
		}
		return true;
	}

	/**
	 *	Executes a show terminals command.
	 *
	 *	@param args Arguments of the command.
	 *	@param serverManager Server manager reference.
	 *	@param session Management sessin reference.
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void execute(String args, I_RemoteServerManager serverManager, I_ManagementSession session, ParamList paramList) {
		try {
			I_RemoteTerminal terminals[];

			terminals = serverManager.getRemoteAccessControl(session.getSessionId()).getTerminals(session.getSessionId());
			if (terminals == null || terminals.length == 0) {
				ConsoleOutput.printMessage("There are no terminals.", paramList);
			}
			else {
				Vector v = new Vector();
				String[] params = split(args, COMMAND_NAME);

				// With no argument both sections are built, allowed first; the blank line that
				// separates them is added after the allowed section even when the denied section
				// is not requested.
				if (params.length == 0 || params[0].equals("allowed")) {
					v.add("Allowed terminals:");
					for (int i=0 ; i < terminals.length ; i++) {
						// hasAccess and getId are separate remote calls per terminal, and each
						// section makes its own pass, so showing both lists queries every
						// terminal's access twice.
						if (terminals[i].hasAccess(session.getSessionId())) {
							v.add(terminals[i].getId(session.getSessionId()));
						}
					}
					v.add("");
				}
				if (params.length == 0 || params[0].equals("denied")) {
					v.add("Denied terminals:");
					for (int i=0 ; i < terminals.length ; i++) {
						if (! terminals[i].hasAccess(session.getSessionId())) {
							v.add(terminals[i].getId(session.getSessionId()));
						}
					}
				}
				// Lines are printed only after both loops finish, so an exception midway prints
				// nothing from the list, only the error below.
				ConsoleOutput.printLines(v, paramList);
			}
		} catch(Exception e) {
			ConsoleOutput.reportError(e, paramList);
			ConsoleOutput.printMessage("Can't get terminals.", paramList);
		}
	}

	/**
	 *	Prints the usage of the command.
	 *
	 *	@param paramList Parameter list of the UI in which the command will be executed.
	 */
	public void printUsage(ParamList paramList) {
		ConsoleOutput.printMessage("Displays the terminal access control list. Use the option to determine\n"
			+ "the type of the access control list (allowed, denied) you want to view.\n"
			+ "By default, both access lists are displayed.\n"
			+ "Example: show terminals allowed\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " [allowed|denied]", paramList);
	}

}
