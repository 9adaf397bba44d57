/*
 * Implements the CLI command that controls what happens when an LDAP user matches an existing
 * username. The choices are always overwrite, never overwrite, or ask for confirmation. The single
 * validated word is translated into a pair of boolean strings written as numbered parameters on
 * the remote user manager. Both parameters are set on every run, so the pair always ends up in one
 * of three defined combinations.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 Specifies whether a user is overwritten if
 a user with the same username exists. 
 The command syntax is: <tt>set ldapoverwrite &lt;yes|no|confirm&gt;</tt>


 Example:

 <tt>set ldapoverwrite yes</tt>
*/
public class SetLdapOverwriteCommand extends CommandBase {
   /**
    Command name.
   */
   private static final String commandName = "set ldapoverwrite";

   
   /**
    Returns the command name.
    @return The name of the command.
   */
   public String getName() {
      return commandName;
   }

   
   /**
    Checks the syntax of the command. Only one parameter is allowed: "yes" or "no" or "confirm".
    @param commandLine The command string that should be validated.
    @param paramList Commands parameters.
    @return true if the syntax is valid, otherwise false.
   */
   public boolean validate(String commandLine, ParamList paramList) {
      String[] par = split(commandLine,commandName);
      // Exactly one token is accepted and matching is case-sensitive, so "Yes" is rejected.
      if (par.length == 1 && (par[0].equals("yes") || par[0].equals("no") || par[0].equals("confirm"))) {
         return true;
      }

      ConsoleOutput.printLine("Invalid syntax: "+commandLine, paramList);
      printUsage(paramList);
      return false;
   }


   /**
    Sets the overwrite parameters of the ldap manager according to the 
    value given in the command line.
   */
   public void execute(String commandLine, I_RemoteServerManager server, I_ManagementSession session, ParamList paramList) {
      try {
         String[] params = split(commandLine, commandName);

         // The user manager is looked up once, while the session ID is read again for every
         // setParameter call.
         I_RemoteUserManagement rum = 
            server.getRemoteUserManager(session.getSessionId());
         
         // Parameter 6 is the confirm flag, parameter 7 the overwrite flag.
         if (params[0].equals("yes")) {
            // The two parameters are written in separate calls. If the second call throws, the
            // first value stays applied and the catch below reports the error.
            rum.setParameter(session.getSessionId(), 6, "false");
            rum.setParameter(session.getSessionId(), 7, "true");
         } else if (params[0].equals("no")) {
            rum.setParameter(session.getSessionId(), 6, "false");
            rum.setParameter(session.getSessionId(), 7, "false");
         } else {
            rum.setParameter(session.getSessionId(), 6, "true");
            rum.setParameter(session.getSessionId(), 7, "false");
         }

         ConsoleOutput.printLine("Ldap overwriting set.",paramList);
      }
      catch(Exception e) {
         ConsoleOutput.reportError(e,paramList);
         ConsoleOutput.printLine("Error in setting ldap overwriting.",paramList);
      }
   }


   /**
    Prints a description of the command. Includes the usage syntax.
    @param paramList Commands parameters.
   */
   public void printUsage(ParamList paramList) {
      ConsoleOutput.printLine(
		"Specifies whether a user is overwritten,\n"+
		"if there is a user with the same username.\n" + 
		"The available arguments are:\n"+
		"- yes:     Users are overwritten.\n"+
		"- no:      Users are not overwritten.\n"+
		"- confirm: Confirmation is asked before overwriting.\n"+
		"           Note: Script overwrites, if this value is set to confirm.\n"+	
		"Example: set ldapoverwrite yes\n",paramList);
      ConsoleOutput.printLine("Correct syntax: "+commandName+" yes|no|confirm", paramList);
   }
}
