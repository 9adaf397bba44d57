/*
 * Sets the maximum file size of one log type and, in the same command, whether old entries are
 * archived. validate checks the shape: a log type accepted by the inherited isValidLogType, a size
 * that passes checkInt, and an optional third word that must be exactly archive. execute maps the
 * type name to an index with getLogTypeIndex, then makes two remote calls on the log manager with
 * that index: first the size, then the archiving flag.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteLogManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * CLI command "set log size".
 */

public class SetLogSizeCommand extends LogTypeCommand
{
	private static final String COMMAND_NAME = "set log size";

	/////////////////////////////////////////
	public String getName()
	////////////////////////
	{
		return COMMAND_NAME;
	}

	////////////////////////////////////////////////////////////////
	public boolean validate(String cmd, ParamList params)
	////////////////////////////////////////////////////////////////
	{
		String[] args = split(cmd,COMMAND_NAME);
		boolean valid = false;
		// Example: 'access 4096 archive' gives three args and passes, while 'access 4096 keep'
		// fails. The size check runs only after the shape check succeeds, so args[1] is never read
		// from a split that is too short.
		if ((args.length == 2 && isValidLogType(args[0])) ||
			(args.length == 3 && isValidLogType(args[0]) && args[2].equals("archive")))
				valid = true;
		if (valid && checkInt(args[1],params))
				return true;
		else
				ConsoleOutput.printMessage("Invalid syntax: " + cmd,params);
			// Reached on every failing path, after the invalid-syntax line.
			printUsage(params);
			return false;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	public void execute(String cmd, I_RemoteServerManager mgr, I_ManagementSession session,
						ParamList params)
	//////////////////////////////////////////////////////////////////////////////////////////////
	{
		try
			{
				String[] cmdParams = split(cmd, COMMAND_NAME);
				int logSize = parseIntOrMinusOne(cmdParams[1]);

				I_RemoteLogManager logMgr = mgr.getRemoteLogManager(session.getSessionId());
				int logType = getLogTypeIndex(cmdParams[0]);
				// If this call succeeds and the archiving call then throws, the new size stays
				// set, and 'Log size set' is printed before the error.
				logMgr.setLogFileMaxSize(session.getSessionId(), logType, logSize);
				ConsoleOutput.printMessage("Log size set to " + logSize + ".", params);
				// Leaving out archive turns archiving off rather than leaving it unchanged, so
				// every use of the command sets both values.
				if (cmdParams.length == 3)
					{
						logMgr.setAutoArchiving(session.getSessionId(), logType, true);
						ConsoleOutput.printMessage("Archiving old entries.", params);
					}
				else
					{
						logMgr.setAutoArchiving(session.getSessionId(), logType, false);
						ConsoleOutput.printMessage("Not archiving old entries.", params);
					}
			}

		catch (Exception e)
			{
				ConsoleOutput.reportError(e, params);
				ConsoleOutput.printMessage("Can't set log size.", params);
			}
	}

	///////////////////////////////////////////////
	public void printUsage(ParamList params)
	///////////////////////////////////////////////
	{
		ConsoleOutput.printMessage(
			"Sets a maximum file size for a specific log type.\n"+
			"- logType: The five log types of the Nokia Activ Server are:\n" +
			"           access, admin, bearer, error and servlet.\n" +
			"- logSize: The maximum log file size in kilobytes.\n" +
			"- archive: If given, old log entries are archived when the log is full.\n" +
			"Example: set log size access 4096 archive\n", params
		);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <logType> <logSize> [archive]", params);
		// Lists the accepted log type names after the syntax line.
		showLogTypeSyntax(params);
	}
}
