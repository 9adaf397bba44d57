/*
 * Prints a user's full record as one block. execute resolves the user from an ID or username and
 * collects ID, username, name, street address, terminals and group names as text lines in a
 * Vector. It hands the Vector to ConsoleOutput.printLines only at the end. Because nothing is
 * printed until every remote read succeeds, a failure part-way shows only the error report, not a
 * partial record.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteTerminal;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

/**
 * Displays all information about a specific user.
 */
public class ShowUserCommand extends UserCommand
{
	/** The name of this command. */
	private static final String COMMAND_NAME = "show user";

	/**
	 * Gets the name of this command.
	 * @return Name of this command.
	 */
	public String getName()
	{
		return COMMAND_NAME;
	}
	
	/**
	 * Checks that the arguments given for the command are valid.
	 * @param args Compound string containing all arguments given for the command.
	 * @param params List of command line parameters.
	 * @return <code>true</code> if the arguments are valid, <code>false</code>
	 * if the arguments are invalid.
	 */
	public boolean validate(String args, ParamList params)
	{
		return validateArgs(args, COMMAND_NAME, new boolean [] {false}, params);
	}

	/**
	 * Executes the command operation for the given arguments.
	 * @param args Compound string containing all arguments given for the command.
	 * @param server Remote admin server.
	 * @param management Remote management session handler.
     * @param params List of command line parameters.
	 */
	public void execute(String args, I_RemoteServerManager server, I_ManagementSession management, ParamList params)
	{
		try
		{
			String [] argument = split(args, COMMAND_NAME);
			String sessionID = management.getSessionId();
			I_RemoteUserManagement userAdmin = server.getRemoteUserManager(sessionID);
			I_RemoteUser user = findUser(argument[0], sessionID, userAdmin); 
			Vector output = new Vector();
			output.add("Id: "+user.getUserId(sessionID));
			output.add("Username: "+user.getUsername(sessionID));
			// The name is shown last name first, as 'Name: Last, First'.
			output.add("Name: "+user.getLastName(sessionID)+", "+user.getFirstName(sessionID));
			output.add("Address: "+user.getUserStreetAddress(sessionID));
			// Terminals
			output.add("Terminals:");
			I_RemoteTerminal [] terminals = user.getTerminals(sessionID);
			// Each terminal becomes one line, indented by five spaces, with its ID and trust
			// state, e.g. '     t1 not trusted'. An empty array leaves just the 'Terminals:'
			// header.
			for(int i=0; i<terminals.length; i++)
			{
				// The label defaults to trusted and switches only when isTrusted returns false.
				String trusted = " trusted";
				if(!terminals[i].isTrusted(sessionID))
					trusted = " not trusted";
				output.add("     "+terminals[i].getId(sessionID)+trusted);
			}
			// User groups
			output.add("Groups:");
			// Group names use the same five-space indent; with no groups, only the 'Groups:'
			// header appears.
			String [] groups = user.getGroupNames(sessionID);
			for(int i=0; i<groups.length; i++)
				output.add("     "+groups[i]);
			// All collected lines are printed in one call, in the order they were added.
			ConsoleOutput.printLines(output, params);
		}
		catch(Exception e)
		{
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't get user.", params);
		}
	}
	
    /**
     * Prints usage information for this command to the console.
     * @param params List of command line parameters.
     */
	public void printUsage(ParamList params)
	{
		String usageText = "Displays the complete user data of a specific user.\n"+
			"- username: The username/user ID of the user whose data you want to view.\n"+
			"Example: show user humphrey1\n";
		ConsoleOutput.printMessage(usageText, params);
		String syntaxText = "Correct syntax: show user <userId | username>";
		ConsoleOutput.printMessage(syntaxText, params);
	}

}
