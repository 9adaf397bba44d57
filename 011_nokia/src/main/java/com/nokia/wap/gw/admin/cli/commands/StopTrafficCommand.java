/*
 * Stops data traffic on the gateway, either nicely or immediately, after an interactive
 * confirmation. validate allows no argument or one of immediate and nice. execute first asks the
 * server for its status and returns early if it is already stopped. It then prompts, and only on
 * confirmation picks the stop mode. Remote errors are printed rather than thrown.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class StopTrafficCommand extends CommandBase {
    private static final String COMMAND_NAME="stop traffic";
    public String getName() {
        return COMMAND_NAME;
    }
	
	public boolean validate(String command, ParamList paramList) {
        String[] values = split(command, COMMAND_NAME);
        // Zero words is accepted outright; otherwise the command needs exactly one word equal to
        // immediate or nice.
        if ( (values.length != 0) && (values.length != 1 || (!values[0].equals("immediate") && !values[0].equals("nice")))) {
            ConsoleOutput.printMessage("Invalid syntax: " + command, paramList);
            printUsage(paramList);
            return false;
        }
        return true;
	}

    public void execute(String command, I_RemoteServerManager remoteManager, 
                        I_ManagementSession session, ParamList paramList) {
        try {
            // status 1 means the server is stopped
            if(remoteManager.getServerStatus(session.getSessionId()) == I_RemoteServerManager.SERVER_STOPPED) {
                ConsoleOutput.printMessage("The server is already stopped.", paramList);
                // Returns without prompting, so no confirmation is asked when there is nothing to
                // stop.
                return;
            }
            else if(checkNumber("Are you sure to stop traffic?", paramList))  {
                String[] params = split(command, COMMAND_NAME);
                // The default is nice: "stop traffic" and "stop traffic nice" both call stopNice,
                // and only "stop traffic immediate" calls stopImmediate.
                if((params.length == 0) || (params[0].equals("nice")))
                    remoteManager.stopNice(session.getSessionId());
                else
                    remoteManager.stopImmediate(session.getSessionId());
                ConsoleOutput.printMessage("The server is stopped.", paramList);
            }
        } catch(Exception e) {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't stop the server", paramList);
        }
    }

    public void printUsage(ParamList paramList) {
	ConsoleOutput.printMessage("Stops the data traffic via the Acme Gateway Server immediately\n"
			+ "or nicely after handling the current requests.\n"
			+ "Enter y + Return to confirm, n + Return to cancel stopping traffic.\n"

			+ "- nice: Current requests are processed before the stop. New requests are\n"
			+ "  not accepted.\n"
			+ "- immediate: Traffic is stopped immediately. All requests are discarded.\n"

			+ "Example: stop traffic immediate\n", paramList);
	ConsoleOutput.printMessage("Correct syntax: stop traffic [immediate|nice]", paramList);
	ConsoleOutput.printMessage("                (nice is default)", paramList); 
    }
}
