/*
 * Implements a CLI command that starts one bearer adapter, named by its single argument, through
 * the remote bearer manager, and reports success or failure on the console.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Implementation of <code>start beareradapter</code> command.
 */
public class StartBearerAdapterCommand extends CommandBase
{
	private static final String commandName = "start beareradapter";
	
	public String getName()
	{
		return commandName;
	}
			
	public boolean validate(String fullText, ParamList paramList)
	{
		// A single descriptor entry for the adapter name, which execute reads as args[0].
		return validateArgs(fullText, commandName, new boolean [] { false }, paramList);
	}			
	
	public void execute(String fullText, I_RemoteServerManager remoteServerManager, I_ManagementSession connectedSession, ParamList paramList)
	{
		try
		{
			String [] args = split(fullText, commandName);
				
			remoteServerManager.getRemoteBearerManager(connectedSession.getSessionId())
					.startBearerAdapter(connectedSession.getSessionId(), args[0]);
			// Printed only after startBearerAdapter returns; any exception skips it and goes to
			// the handler with the generic failure message.
			ConsoleOutput.printMessage("Bearer adapter " + args[0] + " started.", paramList);
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError(e, paramList);	
			ConsoleOutput.printMessage("Can't start bearer adapter.", paramList);
		}
	}
	
	public void printUsage(ParamList paramList)
	{
		ConsoleOutput.printMessage("Starts a specific bearer adapter.\n" +
		                           "Example: start bearer \"UDP bearer\"\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: start beareradapter <name>", paramList);
	}
}
