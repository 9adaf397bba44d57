/*
 * Switches periodic logging of statistics snapshots on or off. validate accepts exactly one
 * argument, the literal text on or off, compared case-sensitively. execute gets the remote
 * statistics manager for the session, calls setAutoLog with true or false, and prints a matching
 * confirmation.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteStatisticsManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * CLI command "set snapshots".
 */

public class SetSnapshotsCommand extends CommandBase
{
	private static final String COMMAND_NAME = "set snapshots";

	/////////////////////////////////////////
	public String getName()
	////////////////////////
	{
		return COMMAND_NAME;
	}

	//////////////////////////////////////////////////////////////////////////////
	public boolean validate(String cmd, ParamList params)
	//////////////////////////////////////////////////////////////////////////////
	{
		String[] args = split(cmd,COMMAND_NAME);
		boolean valid = false;
		// The nested check runs only when there is exactly one argument, so args[0] is never read
		// from an empty split; 'ON' and two-word input both fail.
		if (args.length == 1)
		if (args[0].equals("on")||args[0].equals("off")) valid = true;
		if (!valid)
			{
				ConsoleOutput.printMessage("Invalid syntax: " + cmd,params);
				printUsage(params);
			}
		return valid;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	public void execute(String cmd, I_RemoteServerManager mgr, I_ManagementSession session,
						ParamList params)
	//////////////////////////////////////////////////////////////////////////////////////////////
	{
		try
			{
				String sessionId = session.getSessionId();
				I_RemoteStatisticsManager remStatMgr = mgr.getRemoteStatisticsManager(sessionId);
				String[] cmdParams = split(cmd, COMMAND_NAME);
				// Any text other than 'on' takes the off branch, so execute relies on validate
				// having rejected everything else.
				if (cmdParams[0].equals("on"))
					{
						remStatMgr.setAutoLog(sessionId, true);
						ConsoleOutput.printMessage("Snapshot logging enabled.", params);
					}
				else
					{
						remStatMgr.setAutoLog(sessionId, false);
						ConsoleOutput.printMessage("Snapshot logging disabled.", params);
					}
			}

		catch (Exception e)
			{
				// The exception is reported first, and neither confirmation line is printed.
				ConsoleOutput.reportError(e, params);
				ConsoleOutput.printMessage("Can't set the snapshot logging.", params);
			}
	}

	///////////////////////////////////////////////
	public void printUsage(ParamList params)
	///////////////////////////////////////////////
	{
		ConsoleOutput.printMessage(
			"Starts or stops storing snapshots of the statistics into the access log.\n"+
			"Example: set snapshots on\n", params
		);
		ConsoleOutput.printMessage("Correct syntax: " +COMMAND_NAME+ " on|off", params);
	}
}
