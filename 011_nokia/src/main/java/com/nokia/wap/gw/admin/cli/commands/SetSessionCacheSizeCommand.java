/*
 * Implements a CLI command that sends a new session cache size to the remote configuration
 * manager. It passes the manager's return value, together with the success text, to printWarning.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Implementation of <code>set sessioncachesize</code> command.
 */
public class SetSessionCacheSizeCommand extends CommandBase
{
	private static final String commandName = "set sessioncachesize";
	
	public String getName()
	{
		return commandName;
	}
			
	public boolean validate(String fullText, ParamList paramList)
	{
		// The single descriptor entry is true, unlike the name and id arguments of the other
		// commands, and execute parses this argument as an integer.
		return validateArgs(fullText, commandName, new boolean [] { true }, paramList);
	}			
	
	public void execute(String fullText, I_RemoteServerManager remoteServerManager, I_ManagementSession connectedSession, ParamList paramList)
	{
		try
		{
			String [] command = split(fullText, commandName);
			// The argument is converted with parseIntOrMinusOne before the remote call, while the
			// message echoes the text as typed, so "10" gives "Session cache size set to 10.".
			printWarning(remoteServerManager.getRemoteConfigManager(connectedSession.getSessionId())
					.setSessionCacheSize(connectedSession.getSessionId(), parseIntOrMinusOne(command[0])),
					"Session cache size set to " + command[0] + ".", paramList);
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError(e, paramList);	
			ConsoleOutput.printMessage("Can't set session cache size.", paramList);
		}
	}
	
	public void printUsage(ParamList paramList)
	{
		ConsoleOutput.printMessage("Sets a value for the size of the session cache.\n" +
		                           "Example: set sessioncachesize 10\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: set sessioncachesize <number>", paramList);
	}
}
