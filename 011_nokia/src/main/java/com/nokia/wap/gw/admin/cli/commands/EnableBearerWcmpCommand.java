/*
 * Switches a named bearer adapter to sending WCMP messages. execute resolves the adapter by name
 * through the inherited findBearerAdapter, sets WCMP mode 1 and interprets the returned status
 * code. Status codes that mean failure are turned into a ServerException inside the try, so they
 * reach the same catch as remote errors and print the same closing error line.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

/**
 * Enables the ability of a specific bearer adapter to send WCMP messages.
 */
public class EnableBearerWcmpCommand extends BearerAdapterCommand
{
	/** The name of this command. */
	private static final String COMMAND_NAME = "enable bearerwcmp";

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
		// One flag entry for the single bearer-name argument that execute reads.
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
	        // The session ID is read once and reused for every remote call below.
	        String sessionID = management.getSessionId();
			String [] argument = split(args, COMMAND_NAME);
			I_RemoteBearerManager bearerAdmin = server.getRemoteBearerManager(sessionID);
	        I_RemoteBearerAdapter bearerAdapter = findBearerAdapter(argument[0], sessionID, bearerAdmin);
			// WCMP mode 1 = sending WCMP messages
			switch(bearerAdapter.setWCMPMode(sessionID, 1))
			{
			case 0:
				ConsoleOutput.printMessage("WCMP message sending enabled.", params);
				break;
			case 1:
				ConsoleOutput.printMessage("WCMP message sending enabled.", params);
				ConsoleOutput.printMessage("Bearer needs restarting.", params);
				break;
			case 2:
				// These throws are caught by the catch below, which reports the message and adds
				// 'Can't enable sending of bearer WCMP messages.'
				throw new ServerException(1, "Unknown bearer property.");
			default:
				throw new ServerException(1, "Error in setting bearer properties.");
			}
		}
		catch(Exception e)
		{
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't enable sending of bearer WCMP messages.", params);
		}
	}
	
    /**
     * Prints usage information for this command to the console.
     * @param params List of command line parameters.
     */
	public void printUsage(ParamList params)
	{
		String usageText = "Enables the ability of a specific bearer adapter to send WCMP messages.\n"+
			"- bearerName: The name of the bearer adapter.\n"+
			"Example: enable bearerwcmp UDP\n";
		ConsoleOutput.printMessage(usageText, params);
		String syntaxText = "Correct syntax: enable bearerwcmp <bearerName>";
		ConsoleOutput.printMessage(syntaxText, params);
	}

}
