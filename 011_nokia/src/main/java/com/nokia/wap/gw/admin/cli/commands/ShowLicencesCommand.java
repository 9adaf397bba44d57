/*
 * Implements a CLI command that fetches all licences from the remote licence manager and prints
 * them as a fixed-width table. execute first adds one summary line, either transaction licensing
 * or the total concurrent-user limit. It then adds the header from formatHeader and one row per
 * licence from formatLicense, which hands transaction licences to formatTransactionLicense. All
 * rows share the four column widths declared below, so changing one width shifts every row and the
 * header together.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteLicense;
import com.nokia.wap.gw.admin.I_RemoteLicenseManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

/**
 * Implementation of <code>show licences</code> command.
 */
public class ShowLicencesCommand extends CommandBase
{
	private static final String commandName = "show licences";
	
	// column widths:
	private static final int idWidth = 15;
	/**
	 * The layout is id 15, limit 10, name 35 and info 15, with one space between columns:
	 * 15+1+10+1+35+1+15 = 78, which is the number of dashes drawn under the header.
	 */
	private static final int limitWidth = 10;
	private static final int nameWidth = 35;
	private static final int infoWidth = 15;
	
	public String getName()
	{
		return commandName;
	}
			
	public boolean validate(String fullText, ParamList paramList)
	{
		// An empty descriptor array: the command reads no arguments after its name.
		return validateArgs(fullText, commandName, new boolean [] { }, paramList);
	}			
	
	public void execute(String fullText, I_RemoteServerManager remoteServerManager, I_ManagementSession connectedSession, ParamList paramList)
	{
		try
		{
			String sessionId = connectedSession.getSessionId();
			I_RemoteLicenseManager licenseManager = remoteServerManager.getRemoteLicenseManager(sessionId);
			I_RemoteLicense[] licenses = licenseManager.getLicenses(sessionId);
			// A null array and an empty one are treated alike, and no header is printed in either
			// case.
			if (licenses == null || licenses.length == 0)
			{
				ConsoleOutput.printMessage("There are no licences.", paramList);
			}
			else
			{
				Vector lines = new Vector();
				if (licenseManager.getUseTransactionLicensing(sessionId))
				{
					lines.add("Transaction based licencing is used.");
				}
				else
				{
					int maxUsers = licenseManager.getTotalNumber(sessionId);
					// A negative total means no limit, so -1 prints "Unlimited" rather than "-1".
					if (maxUsers < 0)	
						lines.add("Total number of concurrent users: Unlimited");
					else lines.add("Total number of concurrent users: " + maxUsers);
				}
				lines.add(formatHeader());
				// A remote failure while formatting any single row aborts the whole listing,
				// because lines are printed only after every row has been built.
				for (int i = 0; i < licenses.length; i++) lines.add(formatLicense(licenses[i], connectedSession));
				ConsoleOutput.printLines(lines, paramList);
			}
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError(e, paramList);	
			ConsoleOutput.printMessage("Can't get licences.", paramList);
		}
	}
	
	public void printUsage(ParamList paramList)
	{
		ConsoleOutput.printMessage("Lists all the current licences for the Nokia Activ Server.\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: show licences", paramList);
	}
		
	static String formatLicense(I_RemoteLicense license, I_ManagementSession connectedSession) throws RemoteException, ServerException
	{
		String sessionId = connectedSession.getSessionId();
		// Transaction licences return early with their own row layout, so the user-limit and
		// expiry logic below applies only to the other licences.
		if (license.isTransactionLicense(sessionId))
		{
			return formatTransactionLicense(license, sessionId);
		}
		
		String result;
		int maxUsers = license.getSessions(sessionId);
		String maxUsersStr;
		if (maxUsers < 0) maxUsersStr = "Unlimited";
		else maxUsersStr = Integer.toString(maxUsers);
		result = ConsoleOutput.padRight(license.getId(sessionId), idWidth) + " " +
							ConsoleOutput.padRight(maxUsersStr, limitWidth) + " " +
							ConsoleOutput.padRight(license.getName(sessionId), nameWidth) + " ";
		// Expiry is checked before the date, so an expired licence shows EXPIRED whatever its
		// date; for a live licence, a negative expiration date means PERMANENT.
		if (license.isExpired(sessionId))
		{
			result += ConsoleOutput.padRight("EXPIRED", infoWidth);
		}
		else
		{
			long expDate = license.getExpirationDate(sessionId);
			if (expDate < 0)
			{
				result += ConsoleOutput.padRight("PERMANENT", infoWidth);
			}
			else
			{
				Date expirationDate = new Date(expDate);
				// The "Exp. " prefix and the formatted date share the 15-character info column.
				result += ConsoleOutput.padRight("Exp. "+ DateFormats.formatDate(expirationDate), infoWidth);
			}
		}
		return result;
	}

	private static String formatTransactionLicense(I_RemoteLicense license, String sessionId) throws RemoteException, ServerException
	{
		String result;
		// Reuses the id, limit and name columns, with the original transaction count in the limit
		// column; the remaining count is appended unpadded in place of the info column.
		result = ConsoleOutput.padRight(license.getId(sessionId), idWidth) + " " +
				     ConsoleOutput.padRight("" + license.getOriginalTransactions(sessionId), limitWidth) + " " +
				     ConsoleOutput.padRight(license.getName(sessionId), nameWidth) + " " +
				     "Remains " + license.getRemainingTransactions(sessionId);
		return result;
	}
	
	static String formatHeader()
	{
		String out = "";
		// The header is one string holding two lines, the titles and the dash rule, so it is a
		// single entry in the lines vector.
		out += ConsoleOutput.padRight("Licence id:", idWidth) + " " +
					 ConsoleOutput.padRight("Limit:", limitWidth) + " " +
					 ConsoleOutput.padRight("Name:", nameWidth) + " " +
					 ConsoleOutput.padRight("Information:", infoWidth) + "\n";
		for (int i = 0; i < 78; i++) out += "-";
		return out;
	}
}
