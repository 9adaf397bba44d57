/*
 * Stores up to seven LDAP attribute names as user-management parameters on the server. validate
 * accepts one to seven words. execute writes each given word, in order, to consecutive parameter
 * ids starting at 9, stopping after the last word supplied. Parameters for omitted trailing words
 * are not touched, so a shorter command leaves their earlier values in place.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class SetLdapMappingsCommand extends CommandBase  {
    
  private static final String COMMAND_NAME="set ldapmappings";
  
  public String getName() {
        return COMMAND_NAME;
   }

   public boolean validate(String command, ParamList paramList) {
	String[] params = split(command, COMMAND_NAME);
       
	// The upper bound of seven matches the length of itemNum in execute, so every accepted word
	// has an id to go to.
	if(params.length >0 && params.length < 8) {
	 return true;
	}
	else {
	 ConsoleOutput.printMessage("Invalid syntax: " + command, paramList);
         printUsage(paramList);
	 }
       return false;
   }

   public void execute(String command, I_RemoteServerManager remoteManager, 
                            I_ManagementSession session, ParamList paramList) {
    try {
		String[] params = split(command, COMMAND_NAME);
              	I_RemoteUserManagement userMan = remoteManager.getRemoteUserManager(session.getSessionId());
              	// parameter ids for the mapped user properties, in argument order
              	int[] itemNum = {9,10,11,12,13,14,15};

		// Each guard writes one position only when that many words were given. For example "set
		// ldapmappings username userpassword sn" sets ids 9, 10 and 11 and leaves 12 to 15 as they
		// were.
		if (params.length>0)
		userMan.setParameter(session.getSessionId(), itemNum[0], params[0]);
		if (params.length>1)
		userMan.setParameter(session.getSessionId(), itemNum[1], params[1]);
		if (params.length>2)
		userMan.setParameter(session.getSessionId(), itemNum[2], params[2]);
		if (params.length>3)
		userMan.setParameter(session.getSessionId(), itemNum[3], params[3]);
		if (params.length>4)
		userMan.setParameter(session.getSessionId(), itemNum[4], params[4]);
		if (params.length>5)
		userMan.setParameter(session.getSessionId(), itemNum[5], params[5]);
		if (params.length>6)
		userMan.setParameter(session.getSessionId(), itemNum[6], params[6]);

              	ConsoleOutput.printMessage("Ldap mappings information set.", paramList);

	          } catch(Exception e) {
              	// An exception from any write skips the remaining writes, and the parameters
              	// already written keep their new values.
              	ConsoleOutput.reportError(e, paramList);
              	ConsoleOutput.printMessage("Error in setting ldap mappings information.", paramList);
	}
   }
      
   public void printUsage(ParamList paramList) {
        ConsoleOutput.printMessage("Sets the mappings between LDAP attributes and user properties on\nthe Acme Gateway Server.\nExample: set ldapmappings username userpassword sn givenname\npostaladdress telephonenumber ou\n", 
			paramList);
	ConsoleOutput.printMessage("Correct syntax: set ldapmappings <username> [<password>] [<lastName>]\n     [<firstName>] [<address>] [<terminals>] [<userGroups>]", paramList);
   }
}
