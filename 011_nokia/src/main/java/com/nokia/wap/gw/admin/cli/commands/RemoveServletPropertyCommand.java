/*
 * Implements "remove servletproperty": removes one property of a named servlet. The remote call
 * answers 0 on failure and 2 when the servlet must be reloaded, as for set servletproperty.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

public class RemoveServletPropertyCommand extends ExtensionLookupCommand
{
	private static final String COMMAND_NAME="remove servletproperty";

	public String getName()
	{
		return (COMMAND_NAME);
	}

	public boolean validate(String strInput, ParamList pParams)
	{
		// Two entries match the servlet name and the property name that execute reads as tokens[0]
		// and tokens[1].
		return (validateArgs(strInput, COMMAND_NAME, new boolean[]{false, false}, pParams));
	}

	public void execute(String strInput, I_RemoteServerManager pServerManager, I_ManagementSession pSession, ParamList pParams)
	{
		try
		{
			String strSessionId=pSession.getSessionId();
			String[] tokens=CommandBase.split(strInput, COMMAND_NAME);
			// findExtension looks up the servlet named by the first token through the extension
			// manager. The int returned by removeProperty then selects the message: for example, 2
			// prints both the removal line and the reload line.
			switch (findExtension(tokens[0], strSessionId, pServerManager.getRemoteExtensionManager(strSessionId)).removeProperty(strSessionId, tokens[1]))
			{
				case (0):
					// A result of 0 is turned into a ServerException, so it takes the same
					// reporting path as a remote failure and ends with the fixed message in the
					// catch.
					throw (new ServerException(1, "Error in removing servlet property."));
				case (2):
					ConsoleOutput.printMessage("Servlet property removed.", pParams);
					ConsoleOutput.printMessage("Servlet needs reloading.", pParams);
					break;
				// Any other result, such as 1, counts as a plain success without the reload
				// notice.
				default:
					ConsoleOutput.printMessage("Servlet property removed.", pParams);
					break;
			}
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError(e, pParams);
			ConsoleOutput.printMessage("Can't remove servlet property.", pParams);
		}
	}

	public void printUsage(ParamList pParams)
	{
		ConsoleOutput.printMessage(CommandHelp.removeServletProperty, pParams);
		ConsoleOutput.printMessage("Correct syntax: " + COMMAND_NAME + " <servletName> <propertyName>", pParams);
	}
}
