/*
 * Implements the CLI command that creates a user group from a single name argument. validate
 * requires exactly one argument, and execute passes it to the remote user manager's
 * createUserGroup under the current session.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 Creates a new user group.
 The command syntax is: <tt>create group &lt;groupName&gt;</tt>


 Example:

 <tt>create group heavyusers</tt>
*/
public class CreateGroupCommand extends CommandBase {
   /**
    Command name.
   */
   private static final String commandName = "create group";
	
   
   /**
    Returns the command name.
    @return The name of the command.
   */
   public String getName() {
      return commandName;
   }
   
   
   /**
    Checks the syntax of the command. Only one string is expected.
    @param commandLine The command string that should be validated.
    @param paramList Commands parameters.
    @return true if the syntax is valid, otherwise false.
   */
   public boolean validate(String commandLine, ParamList paramList) {
      // The one-element flag array tells validateArgs to expect exactly one argument, the group
      // name.
      return validateArgs(commandLine,commandName,new boolean[] {false},paramList);
   }

   
   /**
    Creates a new group with the selected group name.
   */
   public void execute(String commandLine, I_RemoteServerManager srv, I_ManagementSession session, ParamList paramList) {
      try{
         String[] params = split(commandLine, commandName);

         // The lookup and the creation are chained in one expression, so a failure in either
         // reaches the catch, where the error is reported and the success line is skipped.
         srv.getRemoteUserManager(session.getSessionId())
               .createUserGroup(session.getSessionId(), params[0]);
         
         // The group name is echoed exactly as entered.
         ConsoleOutput.printLine("User group "+params[0]+" created.",paramList);
      }catch(Exception e){
         ConsoleOutput.reportError(e,paramList);
         ConsoleOutput.printLine("Can't create user group.",paramList);
      }
   }

   
   /**
    Prints a description of the command. Includes the usage syntax.
    @param paramList Commands parameters.
   */
   public void printUsage(ParamList paramList) {
      ConsoleOutput.printLine(
	    "Creates a new Acme Gateway user group.\n"+
		"- groupName: Any name you want to give to the new user group.\n"+
		"Example: create group heavyusers\n",paramList);
      ConsoleOutput.printLine("Correct syntax: "+commandName+" <groupName>", paramList);
   }
}
