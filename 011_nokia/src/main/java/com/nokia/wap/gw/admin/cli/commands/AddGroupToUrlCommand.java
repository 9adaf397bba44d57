/*
 * Adds a user group to the allowed or denied list of an access-control URL from the command line.
 * validate checks the words after the command name before execute runs. execute splits the same
 * text again, fetches the access-control object for the session, looks up the URL by name and
 * registers the group on one of the URL's two lists. Any remote failure is caught and printed on
 * the console instead of propagating.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteServerUrl;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class AddGroupToUrlCommand extends CommandBase {
	private static final String COMMAND_NAME="add group to url";
    /**
     * Returns the command phrase that split strips from the front of the input line, leaving only
     * the arguments.
     */
    public String getName() {
        return COMMAND_NAME;
    }

    public boolean validate(String command, ParamList paramList) {
		String[] params = split(command, COMMAND_NAME);
		// Accepts two words, or three when the third is exactly allowed or denied. For two words
		// the second clause is false before params[2] would be read, so no index error occurs.
		if (params.length != 2 && 
			params.length != 3 || 
			(params.length != 2 && !params[2].equals("allowed") && !params[2].equals("denied"))) {
			ConsoleOutput.printMessage("Invalid syntax: " + command, paramList);
			printUsage(paramList);
			return false;
		}
		return true;
    }

    public void execute(String command, I_RemoteServerManager remoteManager, 
				        I_ManagementSession session, ParamList paramList) {
    	try {
    		String[] params = split(command, COMMAND_NAME);
    		I_RemoteAccessControl accessControl = 
    			remoteManager.getRemoteAccessControl(session.getSessionId());
    		I_RemoteServerUrl url = accessControl.getUrl(session.getSessionId(), params[1]);
			if(params.length == 3 && params[2].equals("denied"))
				url.addDenied(session.getSessionId(), params[0]);
			else 
				url.addAllowed(session.getSessionId(), params[0]);
			ConsoleOutput.printMessage("Group " + params[0] + " added to url " + params[1] + ".", 
				paramList);
    	} catch(Exception e) {
    		ConsoleOutput.reportError(e, paramList);
    		ConsoleOutput.printMessage("Can't add a group to an url.", paramList);
    	}
    }

	public void printUsage(ParamList paramList) {
        ConsoleOutput.printMessage("Adds a new Acme Gateway Server user group who is either allowed or denied\nto access a specific URL.\nExample: add group to url heavyusers http://www.portal.example\n", 
			paramList); 
        ConsoleOutput.printMessage("Correct syntax: add group to url <groupName> <urlName> [allowed|denied]", 
			paramList);
        ConsoleOutput.printMessage("    (allowed is default)", paramList);		
	}
}
