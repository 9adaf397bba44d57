/*
 * Implements the console command that lowers the priority of one URL mapping. execute reads
 * tokens[0] without a length check, so it relies on validate having accepted exactly one argument.
 * It looks up the mapping by that URL through the session's extension manager, asks the manager to
 * move it down, and sends any failure, including a failed lookup, to the error report and a
 * generic failure message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command MoveMappingDownCommand.
 */
public class MoveMappingDownCommand extends ExtensionLookupCommand
{
	/**
	 * {@inheritDoc}
	 *
	 */
	public String getName()
	{
		return (COMMAND_NAME);
	}

	public boolean validate(String strInput, ParamList pParams)
	{
		// One array entry means exactly one argument is required. false means the argument is not
		// checked as an integer, so any URL text passes.
		return (validateArgs(strInput, COMMAND_NAME, new boolean[]{false}, pParams));
	}

	public void execute(String strInput, I_RemoteServerManager pServerManager, I_ManagementSession pSession, ParamList pParams)
	{
		try
		{
			String strSessionId=pSession.getSessionId();
			String[] tokens=CommandBase.split(strInput, COMMAND_NAME);
			I_RemoteExtensionManager pExtManager=pServerManager.getRemoteExtensionManager(strSessionId);
			// The mapping object found for the URL goes straight to moveMappingDown; if the lookup
			// throws, nothing is moved.
			pExtManager.moveMappingDown(strSessionId, findExtensionMapping(tokens[0], strSessionId, pExtManager, true, false));
			ConsoleOutput.printMessage("URL mapping moved down.",pParams);
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError(e, pParams);
			ConsoleOutput.printMessage("Can't move URL mapping.", pParams);
		}

	}

	public void printUsage(ParamList pParams)
	{
		ConsoleOutput.printMessage("Decreases the priority of a specific URL mapping.\n" +
		"- url: The mapped URL address whose priority you want to decrease.\n" +
		"Example: move down mapping http://helloworld\n", pParams);
		ConsoleOutput.printMessage("Correct syntax: move down mapping <URL>", pParams);
	}


	private static final String COMMAND_NAME="move down mapping";


}
