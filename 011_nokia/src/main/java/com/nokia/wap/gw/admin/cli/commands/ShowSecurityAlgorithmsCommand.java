/*
 * Implements a CLI command that prints the security configuration from the remote security
 * manager. It shows the allowed connection types first, then key-exchange algorithms, cipher
 * suites and server certificates. validate accepts either no argument or one category word, and
 * execute uses that same word to choose which sections to add; with no argument all three appear.
 * Each add method appends to one shared vector, which is printed in a single call at the end, so a
 * remote failure in any section suppresses the whole output.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAlgorithm;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.I_RemoteServerCertificate;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Implementation of <code>show securityalgorithms</code> command.
 */
public class ShowSecurityAlgorithmsCommand extends CommandBase
{
	private static final String commandName = "show securityalgorithms";
	
	// column widths:
	private static final int algorithmNameWidth = 30;
	
	public String getName()
	{
		return commandName;
	}
			
	public boolean validate(String fullText, ParamList paramList)
	{
		String [] args = split(fullText, commandName);
		// Valid input is zero arguments, or exactly one that is "key", "cipher" or "certificate".
		// Two arguments, or one other word, fall through to the error and usage text.
		if ((args.length == 0 || args.length == 1) &&
		     (args.length == 0 || (args[0].equals("key") || args[0].equals("cipher") || args[0].equals("certificate"))))
		{
			return true;
		}
		ConsoleOutput.printMessage("Invalid syntax: " + fullText, paramList);
		printUsage(paramList);
		return false;
	}			
	
	public void execute(String fullText, I_RemoteServerManager remoteServerManager, I_ManagementSession connectedSession, ParamList paramList)
	{
		try
		{
			String sessionId = connectedSession.getSessionId();
			String [] args = split(fullText, commandName);
			
			I_RemoteSecurityManager securityManager = remoteServerManager.getRemoteSecurityManager(sessionId);
			
			Vector lines = new Vector();
			
			// allowed connection types
			switch (securityManager.getAllowedConnections(sessionId))
			{
	  		// Codes 0, 1 and 2 mean both types, secure only and nonsecure only; any other value
	  		// adds no line and the listing carries on.
	  		case 0:
	  			   lines.add("Both secure and nonsecure connections are allowed.");
	  			   break;
				case 1:  
					  lines.add("Only secure connections are allowed.");
		  			break;
				case 2: 
					  lines.add("Only nonsecure connections are allowed.");    			
					break;
			}
			
			// Each check repeats the category test from validate, so adding a category means
			// changing validate, these lines and printUsage together.
			if (args.length == 0 || args[0].equals("key")) addKeyExchangeAlgorithms(securityManager, sessionId, lines);
			if (args.length == 0 || args[0].equals("cipher")) addCipherSuiteAlgorithms(securityManager, sessionId, lines);
			if (args.length == 0 || args[0].equals("certificate")) addServerCertificates(securityManager, sessionId, lines);		
			
			ConsoleOutput.printLines(lines, paramList);
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError(e, paramList);	
			ConsoleOutput.printMessage("Can't get security algorithms.", paramList);
		}
	}
	
	public void printUsage(ParamList paramList)
	{
		ConsoleOutput.printMessage("Lists all the algorithms in a specific security category in a specific\n" + 
															 "preference order (maintained on the Nokia Activ Server Manager).\n" +
															 "- category: The type of the security algorithm (key, cipher, certificate).\n" + 
															 "Example: show securityalgorithms key\n", paramList);
		ConsoleOutput.printMessage("Correct syntax: show securityalgorithms [key|cipher|certificate]", paramList);
	}
	
	private void addKeyExchangeAlgorithms(I_RemoteSecurityManager securityManager, String sessionId, Vector lines) throws RemoteException, ServerException
	{
		lines.add("");
		lines.add("Key exchange algorithms:");
		I_RemoteAlgorithm [] algorithms = securityManager.getKeyExchangeAlgorithms(sessionId);
		for (int i = 0; i < algorithms.length; i++) 
		{
			// Each row is the name plus a colon, padded to 30 characters, then the state, so the
			// enabled and disabled words line up in one column.
			lines.add(ConsoleOutput.indent(ConsoleOutput.padRight(algorithms[i].getName(sessionId) + ":", algorithmNameWidth) +
																		 (algorithms[i].isEnabled(sessionId) ? "enabled" : "disabled")));				
		}
	}
	
	private void addCipherSuiteAlgorithms(I_RemoteSecurityManager securityManager, String sessionId, Vector lines) throws RemoteException, ServerException
	{
		lines.add("");
		lines.add("Ciphersuite algorithms:");		
		I_RemoteAlgorithm [] bulkAlgorithms = securityManager.getCipherSuiteBulkAlgorithms(sessionId);
		I_RemoteAlgorithm [] macAlgorithms = securityManager.getCipherSuiteMACAlgorithms(sessionId);
		// Suites are formed by pairing bulk and MAC algorithms by position, and the loop stops at
		// the shorter array: with 3 bulk and 2 MAC entries, only 2 suite lines appear.
		for (int i = 0; i < bulkAlgorithms.length && i < macAlgorithms.length; i++) 
		{
			lines.add(ConsoleOutput.indent(bulkAlgorithms[i].getName(sessionId) + " + " +
																		 macAlgorithms[i].getName(sessionId)));				
		}		
		lines.add("");
		lines.add(ConsoleOutput.indent("Available bulk algorithms:"));
		// After the configured suites, the full bulk and MAC algorithm lists are printed as two
		// separate indented blocks.
		I_RemoteAlgorithm [] algorithms = securityManager.getBulkAlgorithms(sessionId);
		addAlgorithmNames(sessionId, algorithms, lines);
		lines.add("");
		lines.add(ConsoleOutput.indent("Available MAC algorithms:"));
		algorithms = securityManager.getMACAlgorithms(sessionId);
		addAlgorithmNames(sessionId, algorithms, lines);
	}
	
	private void addAlgorithmNames(String sessionId, I_RemoteAlgorithm [] algorithms, Vector lines) throws RemoteException, ServerException
	{
		// A null array adds no names, leaving the block heading with nothing under it.
		if (algorithms != null)
		{
			for (int i = 0; i < algorithms.length; i++)
			{			
				// Names are indented 8 characters, one level deeper than the block headings.
				lines.add(ConsoleOutput.indentText(algorithms[i].getName(sessionId), 8));
			}
		}
	}
	
	private void addServerCertificates(I_RemoteSecurityManager securityManager, String sessionId, Vector lines) throws RemoteException, ServerException
	{
		lines.add("");
		lines.add("Server certificates:");
		I_RemoteServerCertificate [] certificates = securityManager.getServerCertificates(sessionId);
		// The first certificate is the one reported as in use; the rest are listed by name only,
		// and each certificate is followed by its details.
		if (certificates != null && certificates.length > 0)
		{
			lines.add(certificates[0].getName(sessionId) + " is used.");
			addCertificateDetails(certificates[0].getDescriptionArray(sessionId), lines);
			for (int i = 1; i < certificates.length; i++)
			{			
				lines.add(certificates[i].getName(sessionId));
				addCertificateDetails(certificates[i].getDescriptionArray(sessionId), lines);
			}				
		}
	}
	
	private void addCertificateDetails(String [] description, Vector lines) throws RemoteException, ServerException
	{		
		if (description != null)
		{
			// The description array is read by position: owner, signer, validity start, validity
			// end, fingerprint and CA fingerprint. A shorter array just prints fewer lines, so
			// three entries give owner, signer and validity start, and any entries past the sixth
			// are ignored.
			if (description.length > 0) lines.add("     Owner:           " + description[0]);
			if (description.length > 1) lines.add("     Signer:          " + description[1]);
			if (description.length > 2) lines.add("     Validity start:  " + description[2]);								
			if (description.length > 3) lines.add("     Validity end:    " + description[3]);
			if (description.length > 4) lines.add("     Finger print:    " + description[4]);
			if (description.length > 5) lines.add("     CA finger print: " + description[5]);
		}		
	}
}
