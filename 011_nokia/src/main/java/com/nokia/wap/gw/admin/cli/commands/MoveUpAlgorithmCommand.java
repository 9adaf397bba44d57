/*
 * Moves one enabled security algorithm up one step in the server's list. validate accepts either
 * one token, a key exchange algorithm, or two tokens, a bulk algorithm and a MAC algorithm, as the
 * usage text describes. execute passes the split tokens, the session id and the session's security
 * manager to the shared moveAlgorithm helper, which performs the move.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command MoveUpAlgorithmCommand.
 */
public class MoveUpAlgorithmCommand extends SecurityAlgorithmCommand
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
		String[] tokens=CommandBase.split(strInput, COMMAND_NAME);
		// Only the token count is checked here; the algorithm names themselves are not validated.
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
			// The security manager is fetched with the same session id that is passed as the first
			// argument, so both calls act for one session.
			moveAlgorithm(pSession.getSessionId(), false, CommandBase.split(strInput, COMMAND_NAME), pServerManager.getRemoteSecurityManager(pSession.getSessionId()), pParams);
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError(e, pParams);
			ConsoleOutput.printMessage("Can't move up security algorithm.", pParams);
		}

	}

	public void printUsage(ParamList pParams)
	{
		ConsoleOutput.printMessage("Moves a security algorithm one step up on the list of enabled algorithms.\n" +
		"Example: move up algorithm SHA-1\n", pParams);
		ConsoleOutput.printMessage("Correct syntax: move up algorithm <keyExchangeAlgorithm> | <<bulkAlgorithm> <MACalgorithm>>", pParams);
	}

	private static final String COMMAND_NAME="move up algorithm";

}
