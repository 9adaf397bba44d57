/*
 * Implements a CLI command that removes one licence given by its id. execute fetches every
 * licence, scans for an exact id match, refuses security licences and asks the licence manager to
 * remove the match. Failures, including the not-found and security cases it raises itself, are
 * ServerExceptions that reach one handler, which turns error 2411 into a success message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteLicense;
import com.nokia.wap.gw.admin.I_RemoteLicenseManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

/**
 * Implementation of <code>remove licence</code> command.
 */
public class RemoveLicenceCommand extends CommandBase
{
	private static final String commandName = "remove licence";
	
	public String getName()
	{
		return commandName;
	}
			
	public boolean validate(String fullText, ParamList paramList)
	{
		// One descriptor entry: the command takes the licence id as its single argument, read
		// later as command[0].
		return validateArgs(fullText, commandName, new boolean [] { false }, paramList);
	}			
	
	public void execute(String fullText, I_RemoteServerManager remoteServerManager, I_ManagementSession connectedSession, ParamList paramList)
	{
		try
		{
			String [] command = split(fullText, commandName);
			String sessionId = connectedSession.getSessionId();
			I_RemoteLicenseManager licenseManager = remoteServerManager.getRemoteLicenseManager(sessionId);
			I_RemoteLicense[] licenses = licenseManager.getLicenses(sessionId);
			for (int i = 0; i < licenses.length; i++)
			{
				// Matching uses String.equals, so ids are case-sensitive and must be typed
				// exactly; the first match ends the scan through the return below.
				if (licenses[i].getId(sessionId).equals(command[0]))
				{
					if (licenses[i].isSecurity(sessionId))
					{
						// Thrown inside the try, so the ServerException handler below reports it
						// like any server-side error.
						throw new ServerException(1, "Security licence cannot be removed.");
					}	
					licenseManager.removeLicense(sessionId, licenses[i]);	
					ConsoleOutput.printMessage("Licence " + command[0] + " removed.", paramList);
					return;					
				}
			}
			// Reached only when no licence id matched.
			throw new ServerException(1, "Can't find licence " + command[0]);
		}
		catch (ServerException se)
		{
			// error 2411: the last licence was removed
			if (se.getErrorCode() == 2411)
			{
				// Removal succeeded in this case, but the server signals the outcome through the
				// exception, so the handler prints success instead of an error.
				ConsoleOutput.printMessage("Licence removed.", paramList);
				ConsoleOutput.printMessage("There are no licences for the Nokia Activ Server.", paramList);
			}
			else 
			{
				ConsoleOutput.reportError(se, paramList);	
				ConsoleOutput.printMessage("Can't remove licence.", paramList);
			}
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError(e, paramList);	
			ConsoleOutput.printMessage("Can't remove licence.", paramList);
		}
	}
	
	public void printUsage(ParamList paramList)
	{
		ConsoleOutput.printMessage("Removes an existing Nokia Activ Server licence.\n" +
				                   "- licenceID: The ID number of the Nokia Activ Server licence\n" +
		                           "             (delivered at purchase).\n" +
				                   "Example: remove licence QSJGS1-16HK3Q\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: remove licence <id>", paramList);
	}
}
