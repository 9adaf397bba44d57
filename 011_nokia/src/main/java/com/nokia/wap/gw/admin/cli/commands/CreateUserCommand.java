/*
 * Implements the CLI command that creates a user from a username and optional password, last name,
 * first name and street address. Missing fields default to empty strings. Every token after the
 * fourth is joined into the address. The password is passed through ShaDigest before it goes to
 * the remote user manager, so the server receives only the digest.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.security.ShaDigest;

/**
 Creates a new user. You must enter a username, the additional data is optional.
 The command syntax is: <tt>create user &lt;username&gt; &lt;password&gt; &lt;lastName&gt; &lt;firstName&gt;
 &lt;streetAddress&gt;</tt>
*/
public class CreateUserCommand extends CommandBase {
   /**
    Command name.
   */
   private static final String commandName = "create user";
	
   
   /**
    Returns the command name.
    @return The name of the command.
   */
   public String getName() {
      return commandName;
   }
   
   
   /**
    Checks the syntax of the command. 
    @param commandLine The command string that should be validated.
    @param paramList Commands parameters.
    @return true if the syntax is valid, otherwise false.
   */
   public boolean validate(String commandLine, ParamList paramList) {
      String[] par = split(commandLine,commandName);

      // The only rule checked is that a username token exists. The optional fields are not checked
      // in any way.
      if (par.length > 0) {
         return true;
      } else {
         ConsoleOutput.printLine("Invalid syntax: "+commandLine, paramList);
         printUsage(paramList);
         return false;
      }
   }

   
   /**
    Creates a new user with the selected username,
    password, lastname, firstname and streetaddress data. 
    The empty data is left as an empty string.
   */
   public void execute(String commandLine, I_RemoteServerManager server, I_ManagementSession session, ParamList paramList) {
      try {
         String[] params = split(commandLine, commandName);

         String username = params[0];
         // Optional fields start empty, so a line containing only a username creates a user with
         // empty name and address fields.
         String lastName = "", firstName = "", streetAddress = "";
         String password = "";
         
         if (params.length > 1) 
            password = params[1];
         if (params.length > 2) 
            lastName = params[2];
         if (params.length > 3)
            firstName = params[3];

         // Tokens from index 4 onward are concatenated with one space before each token except the
         // first. For example, "green", "street", "4" becomes "green street 4", and with no such
         // tokens the address stays empty.
         for(int i=4; i<params.length; ++i){
            if (i != 4) streetAddress = streetAddress.concat(" ");
            streetAddress = streetAddress.concat(params[i]);
         }


         I_RemoteUserManagement remoteUserMgr = 
               server.getRemoteUserManager(session.getSessionId());

         // A new ShaDigest is created per command, and createUser is given the digested password
         // string rather than the typed text.
         ShaDigest sha = new ShaDigest();
         remoteUserMgr.createUser(session.getSessionId(),
            username, sha.digestString(password), lastName, firstName, streetAddress);
         
         // The confirmation echoes the username token exactly as entered.
         ConsoleOutput.printLine("User "+ params[0]+" created.",paramList);
      }catch(Exception e){
         // Any failure, including rejection by the server, prints the error followed by a generic
         // failure line, and no user is reported as created.
         ConsoleOutput.reportError(e,paramList);
         ConsoleOutput.printLine("Can't create user.",paramList);
      }
   }

   
   /**
    Prints a description of the command. Includes the usage syntax.
    @param paramList Commands parameters.
   */
   public void printUsage(ParamList paramList) {
      ConsoleOutput.printLine(
	        "Creates a new Acme Gateway user. You must enter a username,\n"+
	        "the additional data is optional.\n"+
		"- username: Any name containing alphanumeric characters\n"+
		"  (the first character cannot be a number).\n"+
		"- password: May contain alphanumeric and/or special characters.\n"+
		"- name: The last and first name of the new user.\n"+
		"- streetAddress: Enter in quotation marks and embed a space\n"+
		"  between each separate item.\n"+
                "Example: create user client gold* sandman john \"green street 4 E\"\n",paramList);
      ConsoleOutput.printLine("Correct syntax: "+commandName+" <username> [<password>] [<lastName>] [<firstName>] [<streetAddress>]", paramList);
   }
}
