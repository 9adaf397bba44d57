/*
 * Turns on push for one bearer adapter. execute resolves the adapter by the name in the single
 * argument through the inherited findBearerAdapter and calls setIsPushBearer with true. Unlike the
 * WCMP command, no status value is inspected, so the success line is printed whenever the call
 * returns without throwing. Errors are caught, reported and followed by a fixed message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Enables the push functionality of a specific bearer adapter.
 */
public class EnableBearerPushCommand extends BearerAdapterCommand
{
	/** The name of this command. */
	private static final String COMMAND_NAME = "enable bearerpush";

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
		// Exactly one flag entry, for the bearer name that execute reads as argument[0].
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
 	       // The session ID is read once and reused for the manager lookup, the adapter lookup and
 	       // the setter.
 	       String sessionID = management.getSessionId();
			String [] argument = split(args, COMMAND_NAME);
			I_RemoteBearerManager bearerAdmin = server.getRemoteBearerManager(sessionID);
	        I_RemoteBearerAdapter bearerAdapter = findBearerAdapter(argument[0], sessionID, bearerAdmin);
			// The usage text points to 'show bearerproperties' for checking the result; that
			// command reads isPushBearer back.
			bearerAdapter.setIsPushBearer(sessionID, true);
			ConsoleOutput.printMessage("Push functionality enabled.", params);
		}
		catch(Exception e)
		{
			// Errors from the lookup or the setter land here, so the success line above is never
			// printed for them.
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't enable bearer push functionality.", params);
		}
	}
	
    /**
     * Prints usage information for this command to the console.
     * @param params List of command line parameters.
     */
	public void printUsage(ParamList params)
	{
		String usageText = "Enables the push functionality of a specific bearer adapter.\n"+
			"Use 'show bearerproperties' command to view the current push status.\n"+
			"- bearerName: The name of the bearer adapter.\n"+
			"Example: enable bearerpush UDP\n";
		ConsoleOutput.printMessage(usageText, params);
		String syntaxText = "Correct syntax: enable bearerpush <bearerName>";
		ConsoleOutput.printMessage(syntaxText, params);
	}

}
