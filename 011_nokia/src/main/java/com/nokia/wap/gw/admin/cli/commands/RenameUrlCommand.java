/*
 * Renames an access-control URL entry. validate requires the old and new names through
 * validateArgs. execute passes them in that order to editUrl on the session's access-control
 * object. Errors from the lookup or the rename are printed, not thrown.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class RenameUrlCommand extends CommandBase {
    private static final String COMMAND_NAME="rename url";
    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String command, ParamList paramList) {
        return validateArgs(command, COMMAND_NAME, new boolean[] {false, false}, paramList);
    }

    public void execute(String command, I_RemoteServerManager remoteManager, 
                        I_ManagementSession session, ParamList paramList) {
    	try {
    		String[] params = split(command, COMMAND_NAME);
    		remoteManager.getRemoteAccessControl(session.getSessionId()).editUrl(session.getSessionId(), params[0], params[1]);
            // The confirmation echoes both arguments exactly as they were typed.
            ConsoleOutput.printMessage("Url " + params[0] + " renamed to " + params[1] + ".", paramList);
    	} catch(Exception e) {
    		ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't rename url.", paramList);
    	}
    }

	public void printUsage(ParamList paramList) {
		ConsoleOutput.printMessage("Changes the name of a specific URL in access control.\n"
			+ "- oldURL: The old URL name. You must also define the protocol part.\n"
			+ "- newURL: The new URL name. If you omit the protocol part, http:// is used.\n"
			+ "Example: rename url http://www.portal.example http://www.portal.example/wap\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: rename url <oldURL> <newURL>", paramList);
	}
}
