/*
 * Clears every statistics counter group after the user confirms. If checkNumber returns false, the
 * command ends before any remote call. Otherwise it fetches the list of counter group ids from the
 * statistics manager and resets each group in turn. Remote failures are reported and followed by a
 * fixed failure message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteStatisticsManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command class for resetting the statistics counters
 */
public class ResetCountersCommand extends CommandBase
{
    private static final String commandName = "reset counters";

	public String getName() {
		return commandName;
	}
	public boolean validate (String args, ParamList params)
	{
		return validateArgs (args, commandName, new boolean[] {}, params);
	}
	public void execute (String args, I_RemoteServerManager remoteServerMan, 
			I_ManagementSession session, 
			ParamList params)
	{
		// The confirmation runs before the try block, so declining returns silently and prints no
		// message.
		if (!checkNumber ("Are you sure to clear all the statistics " +
				"counters?", params))
			return;
		try
		{
			I_RemoteStatisticsManager remote = 
				remoteServerMan.getRemoteStatisticsManager (
						session.getSessionId());
			// Groups are reset one at a time, so an exception part-way leaves the earlier groups
			// cleared and the later ones untouched. An empty id array still prints "Counters
			// cleared."
			int[] groupIds = remote.getCounterGroupIds (session.getSessionId()); 
			for (int i=0; i< groupIds.length; ++i)
				remote.reset (session.getSessionId(), groupIds[i]);
			ConsoleOutput.printMessage ("Counters cleared.", params);						
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError (e, params);
			ConsoleOutput.printMessage("Can't clear the counters.", params);
		}
	}
    public void printUsage(ParamList params)
    {
        String text =
            "Clears the statistics counters. To confirm or cancel, enter y/n\n" +
            "and then press Return.\n";
        ConsoleOutput.printMessage (text, params);            
        ConsoleOutput.printMessage ("Correct syntax: " + commandName, params);
    }
}
