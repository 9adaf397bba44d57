/*
 * Implements a console command that enables either a key exchange algorithm, given one argument,
 * or a bulk-plus-MAC cipher suite, given two arguments. For a cipher suite, it resolves both names
 * against the server's known algorithms, reads the currently enabled suites as two parallel
 * arrays, refuses a pair that is already present, and sends both arrays back with the new pair
 * added at the end. The key exchange path and the warning output use inherited helpers. The status
 * returned by whichever path ran is passed to printWarning together with the success text.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAlgorithm;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

/**
 * This command enables a currently disabled security algorithm.
 */

public class EnableSecurityAlgorithmCommand extends SecurityAlgorithmCommand 
{

    private static final String commandName = "enable securityalgorithm";
        

    public String getName() {
        return(commandName);
    }

    
    public boolean validate(String command, ParamList paramList) 
    {               
        String [] params = split(command, commandName);        
        
        boolean valid = false;
        // Only the argument count is checked here. The cipher suite names are resolved in execute,
        // which throws if one is not found.
        do 
        {
            if(params.length == 1) {
                valid = true;
                break;
            }

            if(params.length == 2) {
                valid = true;
                break;
            }

           
        } while (false);
    
        if (valid) return(valid);
            
        ConsoleOutput.printMessage ("Invalid syntax: " + command, paramList);
        
        printUsage(paramList);
        return(valid);
    } // validate()

    public void execute(String command, I_RemoteServerManager serverManager,
                        I_ManagementSession mgmtSession,ParamList paramList) 
    {
    	
		try
		{            
            String sessionId = mgmtSession.getSessionId();
            String [] params = split(command, commandName);
            
            I_RemoteSecurityManager csm = 
                    serverManager.getRemoteSecurityManager (sessionId);
                                                           
            // Holds the status from whichever path runs, and is handed to printWarning afterwards.
            int status = 0;
            
            // One argument selects the key exchange path and two select the cipher suite path;
            // validate has already ruled out any other count.
            if (params.length == 1) 
            {
                status = setKeyExchangeAlgorithmEnabled(params[0], true, csm, sessionId);
            }
            else 
            {
                status = enableCipherSuite(params[0], params[1], csm, sessionId);
            }
            
            printWarning(status, "Security algorithm enabled.", paramList);
            
		}
		catch (Exception e)
		{
            ConsoleOutput.reportError (e, paramList);
			ConsoleOutput.printMessage ("Can't enable security algorithm.", paramList);
		}
    } 
 
    public void printUsage(ParamList paramList)
    {
       ConsoleOutput.printMessage (
	"Enables a specific Nokia Activ Server supported security algorithm.\n" +
	"The algorithm can be either a key exchange algorithm, or a ciphersuite\n" +
	"consisting of a bulk and a MAC algorithm.\n" +
    "- keyExchange: The name of the currently disabled key exchange algorithm\n" +
    "               that you want to take into use.\n" +
    "- bulk:        The name of the bulk algorithm in ciphersuite.\n" +
    "- MAC:         The name of the MAC algorithm in ciphersuite.\n" +
    "Example: enable securityalgorithm \"RC5 40-bit\" \"SHA 40-bit\"\n",
        paramList);
		
        ConsoleOutput.printMessage (
"Correct syntax: " + getName() +
" <keyExchange>|<<bulk> <MAC>>", paramList);
    } // printUsage()

    // ----------------------------------------------------------------------
    //  Private methods
    // ----------------------------------------------------------------------
	
	private int 
	enableCipherSuite(
		String bulkName,
		String macName, 
		I_RemoteSecurityManager manager,
		String sessionId) 
			throws ServerException, RemoteException 
	{
		// These are all the bulk and MAC algorithms the server knows, not just the enabled ones,
		// and they are used only to resolve the typed names.
		I_RemoteAlgorithm [] bulkAlgorithms = manager.getBulkAlgorithms (sessionId);
		I_RemoteAlgorithm [] macAlgorithms = manager.getMACAlgorithms (sessionId);
		
		// Both names are resolved before the enabled suites are read, so an unknown name throws
		// before anything is sent to the server.
		I_RemoteAlgorithm bAlg = findAlgorithm(sessionId, bulkName, bulkAlgorithms);
		I_RemoteAlgorithm mAlg = findAlgorithm(sessionId, macName, macAlgorithms);
		
		// The enabled suites are stored as two arrays, in which the entries at index i of each
		// array form one pair.
		I_RemoteAlgorithm [] currentBulk =
		manager.getCipherSuiteBulkAlgorithms(sessionId);
		I_RemoteAlgorithm [] currentMAC =
		manager.getCipherSuiteMACAlgorithms(sessionId);
		
		// Must run before setCipherSuites, because this is the only guard against adding the same
		// pair twice.
		checkCipherSuiteNotEnabled(
			bulkName,
			macName, 
			currentBulk, 
			currentMAC, 
			sessionId);
		
		// The new pair goes to the same last index in both arrays, which keeps them aligned. For
		// example, with two enabled suites, both arrays grow to length 3 and the new pair sits at
		// index 2.
		return(manager.setCipherSuites(
			sessionId, 
			appendAlgorithm(currentBulk, bAlg),
			appendAlgorithm(currentMAC, mAlg)));
	} 
	
	private void 
	checkCipherSuiteNotEnabled(
		String bulkName, 
        String macName,
		I_RemoteAlgorithm [] currentBulk,
		I_RemoteAlgorithm [] currentMAC,
		String sessionId)
			throws ServerException, RemoteException 
	{
		// If either array is null, the duplicate check is skipped entirely.
		if ((currentBulk == null)||(currentMAC == null)) return;
		
		// Scanning stops at the shorter array, so only indexes that exist in both arrays are
		// compared.
		for(int i=0 ; i<currentBulk.length && i<currentMAC.length ; i++)
		{
			if (bulkName.equals(currentBulk[i].getName(sessionId)))
			{
				// A duplicate requires both names to match at the same index. The same bulk name
				// paired with a different MAC does not count as a duplicate.
				if(macName.equals(currentMAC[i].getName(sessionId)))
				{					
					throw new ServerException(1,
					"Ciphersuite algorithm '" +
					bulkName + " + " + macName +
					"' already enabled.");
				}
			}
		}
	} 
	
	/**
	 * Finds an entry by exact, case-sensitive name and returns the first match. A null list is
	 * treated like a list that lacks the name, so both cases throw "not found".
	 */
	private I_RemoteAlgorithm  findAlgorithm (
		String sessionId,
		String name, 
		I_RemoteAlgorithm [] algs) 
			throws ServerException, RemoteException 
	{
		if (algs != null) 
        {
    		for(int i=0 ; i<algs.length ; i++)
    			if (name.equals(algs[i].getName(sessionId)))
                {
                    return (algs[i]);
                }
        }
		
		throw new ServerException(1,
		"Security algorithm '" +
		name + "' not found.");
	} // findAlgorithm()
	

	/**
	 * Builds a new array one element longer than oldArray, copies the old entries in order, and
	 * puts newElem in the last slot. oldArray itself is left unchanged.
	 */
	private I_RemoteAlgorithm [] appendAlgorithm(
		I_RemoteAlgorithm [] oldArray,
		I_RemoteAlgorithm newElem) 
	{
		if (oldArray == null) oldArray = new I_RemoteAlgorithm[0];
		I_RemoteAlgorithm [] newArray = 
		new I_RemoteAlgorithm[oldArray.length+1];
		
		for(int i=0 ; i<oldArray.length ; i++)
			newArray[i] = oldArray[i];
		newArray[oldArray.length] = newElem;

		return(newArray);
	} // appendAlgorithm()

	

}
