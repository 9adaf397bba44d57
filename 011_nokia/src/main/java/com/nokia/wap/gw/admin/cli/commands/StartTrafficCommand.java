/*
 * Starts gateway traffic unless the server status already reports it as running. The command takes
 * no arguments. execute reads the status once and calls startup only when that status differs from
 * the running value. Remote errors are reported and followed by a fixed failure message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command class for starting the traffic
 */
public class StartTrafficCommand extends CommandBase
{
    private static final String commandName = "start traffic";

	public String getName() {
		return commandName;
	}
    public boolean validate (String args, ParamList params)
    {
        // The empty array is used by the commands here that take no arguments.
        return validateArgs (args, commandName, new boolean[] {}, params);
    }
    public void execute (String args, I_RemoteServerManager remoteServerMan, 
		    I_ManagementSession session, 
		    ParamList params)
	{
		try
		{
			// status 7: the server is running
			if (remoteServerMan.getServerStatus(session.getSessionId()) == I_RemoteServerManager.SERVER_RUNNING)
			{
				ConsoleOutput.printMessage ("The server is already running.", params);			
			}
			else
			{
				remoteServerMan.startup (session.getSessionId());
				ConsoleOutput.printMessage ("The server is running.", params);				
			}
		}
		catch (Exception e)
		{
			// A failed status query or a failed startup both end here, so the output does not show
			// which of the two remote calls failed.
			ConsoleOutput.reportError (e, params);
			ConsoleOutput.printMessage("Can't start the traffic.", params);
		}
	}
    public void printUsage(ParamList params)
    {
        String text =
            "Starts the data traffic via the Acme Gateway Server.\n" +
            "Note that starting the traffic is not equivalent\nto " +
            "the initial startup of the server.\n";        
        ConsoleOutput.printMessage (text, params);
        ConsoleOutput.printMessage ("Correct syntax: " + commandName, params);
    }
}
