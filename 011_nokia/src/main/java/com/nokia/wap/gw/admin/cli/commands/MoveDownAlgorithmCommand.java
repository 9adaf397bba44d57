/*
 * Moves one enabled security algorithm down one step in the server's list; the counterpart of
 * move up algorithm, through the shared moveAlgorithm helper.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class MoveDownAlgorithmCommand extends SecurityAlgorithmCommand
{
	private static final String COMMAND_NAME="move down algorithm";

	public String getName()
	{
		return (COMMAND_NAME);
	}

	/**
	 * Either one token, a key exchange algorithm, or two, a bulk and a MAC algorithm, passes, as
	 * the usage text shows; any other count prints the input back and then the usage.
	 */
	public boolean validate(String strInput, ParamList pParams)
	{
		String[] tokens=CommandBase.split(strInput, COMMAND_NAME);
		if (tokens.length==1 || tokens.length==2)
		{
			return (true);
		}
		ConsoleOutput.printMessage("Invalid syntax: "+strInput, pParams);
		printUsage(pParams);
		return (false);
	}

	public void execute(String strInput, I_RemoteServerManager pServerManager, I_ManagementSession pSession, ParamList pParams)
	{
		try
		{
			// The tokens are split again here rather than reused from validate, and all of them,
			// one or two, go to moveAlgorithm with true as its second argument. The session id is
			// read once for the security manager and once for the call.
			moveAlgorithm(pSession.getSessionId(), true, CommandBase.split(strInput, COMMAND_NAME), pServerManager.getRemoteSecurityManager(pSession.getSessionId()), pParams);
		}
		catch (Exception e)
		{
			// Errors from the lookup or the move are reported, and then the fixed message is
			// printed.
			ConsoleOutput.reportError(e, pParams);
			ConsoleOutput.printMessage("Can't move down security algorithm.", pParams);
		}
	}

	public void printUsage(ParamList pParams)
	{
		ConsoleOutput.printMessage(CommandHelp.moveDownAlgorithm, pParams);
		ConsoleOutput.printMessage("Correct syntax: move down algorithm <keyExchangeAlgorithm> | <<bulkAlgorithm> <MACalgorithm>>", pParams);
	}
}
