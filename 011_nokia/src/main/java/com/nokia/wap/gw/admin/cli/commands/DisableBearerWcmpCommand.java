/*
 * Turns off WCMP message sending for one bearer adapter named by the single argument. execute
 * finds the adapter through the session's bearer manager, calls setWCMPMode with the value 2 and
 * interprets the returned status. 0 means done, 1 means done but the bearer must be restarted, 2
 * reports an unknown property, and any other value is a general error.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

/**
 * Command DisableBearerWcmpCommand.
 */
public class DisableBearerWcmpCommand extends BearerAdapterCommand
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
		// Exactly one argument, the bearer adapter name, which is not checked as a number.
		return (validateArgs(strInput, COMMAND_NAME, new boolean[]{false}, pParams));
	}

	public void execute(String strInput, I_RemoteServerManager pServerManager, I_ManagementSession pSession, ParamList pParams)
	{
		try
		{
			String strSessionId=pSession.getSessionId();
			String[] tokens=CommandBase.split(strInput, COMMAND_NAME);
			I_RemoteBearerManager pBearerManager=pServerManager.getRemoteBearerManager(strSessionId);
			switch (findBearerAdapter(tokens[0], strSessionId, pBearerManager).setWCMPMode(strSessionId, 2))
			{
				case (0):
					ConsoleOutput.printMessage("WCMP message sending disabled.", pParams);
					break;
				case (1):
					ConsoleOutput.printMessage("WCMP message sending disabled.", pParams);
					ConsoleOutput.printMessage("Bearer needs restarting.", pParams);
					break;
				case (2):
					// Both error statuses throw, so they share the catch block with lookup and
					// remote failures and end with the generic cannot-disable message.
					throw(new ServerException(1, "Unknown bearer property."));
				default:
					throw(new ServerException(1, "Error in setting bearer properties."));
			}
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError(e, pParams);
			ConsoleOutput.printMessage("Can't disable sending of bearer WCMP messages.", pParams);
		}

	}


	public void printUsage(ParamList pParams)
	{
		ConsoleOutput.printMessage("Disables the ability of a specific bearer adapter to send WCMP messages.\n" +
			"- bearerName: The name of the bearer adapter.\n" +
			"Example: disable bearerwcmp UDP\n", pParams);
		ConsoleOutput.printMessage("Correct syntax: disable bearerwcmp <bearerName>", pParams);
	}

	private static final String COMMAND_NAME="disable bearerwcmp";


}
