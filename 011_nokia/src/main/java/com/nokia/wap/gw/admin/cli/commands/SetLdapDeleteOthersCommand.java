/*
 * Sets the user-management parameter with id 8 to the string "true" or "false" from a yes/no
 * argument. validate insists on exactly one word that is yes or no. execute maps yes to "true" and
 * anything else to "false". Failures from the remote calls are printed on the console instead of
 * thrown.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class SetLdapDeleteOthersCommand extends CommandBase  {
    
  private static final String COMMAND_NAME="set ldapdeleteothers";
  
  public String getName() {
        return COMMAND_NAME;
   }

   public boolean validate(String command, ParamList paramList) {
	String[] params = split(command, COMMAND_NAME);
       
	// The check takes exactly one argument and is case-sensitive, so "Yes" or "yes no" are
	// rejected.
	if(params.length == 1 && (params[0].equals("yes") || params[0].equals("no"))) {
	 return true;
	}
	else {
	 ConsoleOutput.printMessage("Invalid syntax: " + command, paramList);
        	printUsage(paramList);
	 }
           return false;
   }

   public void execute(String command, I_RemoteServerManager remoteManager, I_ManagementSession session, ParamList paramList) {
    try {
		String[] params = split(command, COMMAND_NAME);
		I_RemoteUserManagement userMan = remoteManager.getRemoteUserManager(session.getSessionId());

		// Relies on validate having run, because with no arguments params[0] throws and the catch
		// below reports it. The value is sent as a string, not a boolean.
		if(params[0].equals("yes"))
			userMan.setParameter(session.getSessionId(), 8, "true");
 		else
 			userMan.setParameter(session.getSessionId(), 8, "false");
              	ConsoleOutput.printMessage("Ldap delete others information set.", paramList);
         } catch(Exception e) {
              	ConsoleOutput.reportError(e, paramList);
              	ConsoleOutput.printMessage("Error in setting ldap delete others information.", paramList);
	}
   }
      
   public void printUsage(ParamList paramList) {
        ConsoleOutput.printMessage("If an LDAP import removes users not included in the import,\nyou can select to reset these users with the\n'set ldapdeleteothers' command.\nSelect 'no' if you do not want to reset the userdata.\nExample: set ldapdeleteothers no\n", 
			paramList);
	ConsoleOutput.printMessage("Correct syntax: set ldapdeleteothers yes|no", paramList);
   }
}
