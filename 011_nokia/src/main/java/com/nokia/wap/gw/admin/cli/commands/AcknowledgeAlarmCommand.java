/*
 * Acknowledges one alarm, identified by the numeric id the server reports for it. validate
 * requires exactly one token that parses as a long, so execute can read and parse tokens[0]
 * without further checks. The alarm manager's boolean result chooses between the success message
 * and the not-found message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command AcknowledgeAlarmCommand.
 */
public class AcknowledgeAlarmCommand extends CommandBase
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
		// checkLong also prints a too-big note when the token is all digits but exceeds the long
		// range, e.g. 99999999999999999999.
		if (tokens.length==1 && CommandBase.checkLong(tokens[0], pParams))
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
			String[] tokens=CommandBase.split(strInput, COMMAND_NAME);
			String strSessionId=pSession.getSessionId();
			// For input that passed validate, the -1 fallback of parseLongOrMinusOne is not
			// reached.
			boolean boolFound=pServerManager.getRemoteAlarmManager(strSessionId).acknowledge(strSessionId, CommandBase.parseLongOrMinusOne(tokens[0]));
			// false means the manager found no alarm to acknowledge with this id; it is reported
			// as a message, not through the error path.
			if (boolFound)
				ConsoleOutput.printMessage("Alarm acknowledged.", pParams);
			else
				ConsoleOutput.printMessage("Alarm not found. It may already be acknowledged.", pParams);
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError(e, pParams);
			ConsoleOutput.printMessage("Can't acknowledge the alarm.", pParams);
		}

	}

	public void printUsage(ParamList pParams)
	{
		ConsoleOutput.printMessage("Acknowledges an alarm by its id.\n" +
		"- alarmId: Use the 'show alarms' command to get the id of the alarm.\n" +
		"Example: acknowledge alarm 949916419718\n", pParams);
		ConsoleOutput.printMessage("Correct syntax: acknowledge alarm <alarmId>", pParams);
	}

    private static final String COMMAND_NAME="acknowledge alarm";

}
