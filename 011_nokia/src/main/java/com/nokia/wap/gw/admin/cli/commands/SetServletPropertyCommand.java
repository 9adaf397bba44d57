/*
 * Sets a named property on a servlet extension. validate requires three tokens: the servlet name,
 * the property name and the value. execute finds the servlet through the session's extension
 * manager and branches on the integer that setProperty returns. 0 becomes a failure, 2 adds a note
 * that the servlet needs reloading, and any other value counts as plain success.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

/**
 * Command SetServletPropertyCommand.
 */
public class SetServletPropertyCommand extends ExtensionLookupCommand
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
		// A property value that contains spaces must be quoted to stay one token.
		return (validateArgs(strInput, COMMAND_NAME, new boolean[]{false, false, false}, pParams));
	}

	public void execute(String strInput, I_RemoteServerManager pServerManager, I_ManagementSession pSession, ParamList pParams)
	{
		try
		{
			String strSessionId=pSession.getSessionId();
			String[] tokens=CommandBase.split(strInput, COMMAND_NAME);
			I_RemoteExtensionManager pExtManager=pServerManager.getRemoteExtensionManager(strSessionId);
			switch (findExtension(tokens[0], strSessionId, pExtManager).setProperty(strSessionId, tokens[1], tokens[2]))
			{
				case (0):
					// Throwing here reuses the catch block, so the user sees the error report
					// followed by the cannot-set message, the same as for lookup or remote
					// failures.
					throw (new ServerException(1, "Error in setting servlet property."));
				case (2):
					ConsoleOutput.printMessage("Servlet property set.", pParams);
					ConsoleOutput.printMessage("Servlet needs reloading.", pParams);
					break;
				default:
					ConsoleOutput.printMessage("Servlet property set.", pParams);
					break;
			}
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError(e, pParams);
			ConsoleOutput.printMessage("Can't set servlet property.", pParams);
		}

	}

	public void printUsage(ParamList pParams)
	{
		ConsoleOutput.printMessage("Sets or adds a new value for a servlet property.\n" +
			"Example: set servletproperty Servlet1 SERVLET_PROPERTY1 10\n",pParams);
		ConsoleOutput.printMessage("Correct syntax: set servletproperty <servletName> <propertyName> <propertyValue>", pParams);
	}

	private static final String COMMAND_NAME="set servletproperty";


}
