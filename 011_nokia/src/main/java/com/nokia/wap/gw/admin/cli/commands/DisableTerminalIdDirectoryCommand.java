/*
 * Switches off the terminal ID directory by calling setLDAPEnabled with false on the remote RADIUS
 * proxy manager. The command takes no arguments, so validate passes an empty flag array. execute
 * needs only the session ID, which it uses both to get the manager and for the setter call. Any
 * exception is caught, reported and followed by a fixed error line.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Disables the use of the terminal ID directory.
 */
public class DisableTerminalIdDirectoryCommand extends CommandBase
{
	/** The name of this command. */
	private static final String COMMAND_NAME = "disable terminalid directory";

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
		// The empty flag array matches that execute reads no arguments at all.
		return validateArgs(args, COMMAND_NAME, new boolean [] { }, params);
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
            String sessionID = management.getSessionId();
			// The terminal ID directory setting is the LDAP flag of the RADIUS proxy manager; the
			// manager is fetched and used in one expression without being kept.
			server.getRemoteRadiusProxyManager(sessionID).setLDAPEnabled(sessionID, false);
			// The success message is printed only when setLDAPEnabled returns without throwing; no
			// return value is inspected.
			ConsoleOutput.printMessage("Terminal ID directory disabled.", params);
		}
		catch(Exception e)
		{
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Error in disabling Terminal ID directory.", params);
		}
	}
	
    /**
     * Prints usage information for this command to the console.
     * @param params List of command line parameters.
     */
	public void printUsage(ParamList params)
	{
		String usageText = "Disables the use of the terminal ID directory.\n";
		ConsoleOutput.printMessage(usageText, params);
		String syntaxText = "Correct syntax: disable terminalid directory";
		ConsoleOutput.printMessage(syntaxText, params);
	}

}
