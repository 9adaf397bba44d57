/*
 * Deletes one URL mapping from the server's extension configuration. The single argument is a URL.
 * execute gets the remote extension manager for the session, resolves the URL to a mapping object
 * with the inherited findExtensionMapping, and passes that object to removeExtensionMapping. If
 * the lookup or the removal throws, the catch block reports the exception and a generic line, and
 * no confirmation is printed.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * CLI command "remove mapping".
 */

public class RemoveMappingCommand extends ExtensionLookupCommand
{
	private static final String COMMAND_NAME = "remove mapping";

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
		// One flag entry, matching the single URL argument that execute reads.
		return validateArgs(cmd, COMMAND_NAME, new boolean[]{false}, params);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	public void execute(String cmd, I_RemoteServerManager mgr, I_ManagementSession session,
						ParamList params)
	//////////////////////////////////////////////////////////////////////////////////////////////
	{
		try
			{
				String sessionId = session.getSessionId();
				String[] cmdParams = split(cmd, COMMAND_NAME);
				I_RemoteExtensionManager extensionMgr = mgr.getRemoteExtensionManager(sessionId);

				// The lookup runs first, as an argument expression, so if it throws,
				// removeExtensionMapping is never called.
				extensionMgr.removeExtensionMapping(sessionId,
						findExtensionMapping(cmdParams[0], sessionId, extensionMgr));
				ConsoleOutput.printMessage("URL mapping removed.", params);
			}

		catch (Exception e)
			{
				ConsoleOutput.reportError(e, params);
				ConsoleOutput.printMessage("Can't remove URL mapping.", params);
			}
	}

	///////////////////////////////////////////////
	public void printUsage(ParamList params)
	///////////////////////////////////////////////
	{
		ConsoleOutput.printMessage(
			"Removes a specific URL mapping to a Nokia Activ Server servlet.\n"+
			"- url:   The URL address which is mapped to the servlet.\n" +
			"Example: remove mapping http://helloworld\n", params
		);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <URL>", params);
	}
}
