/*
 * Prints the session cache size read from the remote configuration manager. The command takes no
 * arguments, so validate passes an empty flag array. execute fetches the configuration manager
 * with the current session ID and then asks it for the size with that same ID. A failure in either
 * remote call is caught, reported and followed by a fixed error line.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Displays the current size of the session cache.
 */
public class ShowSessionCacheSizeCommand extends CommandBase
{
	/** The name of this command. */
	private static final String COMMAND_NAME = "show sessioncachesize";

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
		return validateArgs(args, COMMAND_NAME, new boolean [] {}, params);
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
			I_RemoteConfigManager configAdmin = server.getRemoteConfigManager(management.getSessionId());
			// The size value is concatenated directly into the message, with no formatting or unit
			// added.
			ConsoleOutput.printMessage("Session cache size: "+configAdmin.getSessionCacheSize(management.getSessionId()), params);
		}
		catch(Exception e)
		{
			// reportError prints the exception first; the fixed line that follows is the same
			// whichever of the two remote calls failed.
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't get session cache size.", params);
		}
	}
	
    /**
     * Prints usage information for this command to the console.
     * @param params List of command line parameters.
     */
	public void printUsage(ParamList params)
	{
		String usageText = "Displays the current size of the session cache.\n";
		ConsoleOutput.printMessage(usageText, params);
		String syntaxText = "Correct syntax: show sessioncachesize";
		ConsoleOutput.printMessage(syntaxText, params);
	}

}
