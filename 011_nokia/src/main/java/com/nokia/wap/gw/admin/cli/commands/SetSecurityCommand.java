/*
 * Implements the CLI command that chooses which connection types the server accepts: secure only,
 * nonsecure only, or both. validate admits exactly one of the three words, and execute maps that
 * word to a numeric code sent to the remote security manager. The call's return value is passed to
 * printWarning together with a confirmation message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 Allows or denies secure connections. The command syntax is: <tt>set security &lt;secure|nonsecure|both&gt;
 </tt>
 <ul>
 <li><tt>secure</tt>  - Only secure connections are allowed.
 <li><tt>nonsecure</tt> - Only nonsecure connections are allowed.
 <li><tt>both</tt> - Both secure and nonsecure connections are allowed.
 </ul>

 Example:

 <tt>set security secure</tt>
*/
public class SetSecurityCommand extends CommandBase {
   /**
    Command name.
   */
   private static final String commandName = "set security";

   
   /**
    Returns the command name.
    @return The name of the command.
   */
   public String getName() {
      return commandName;
   }

   
   /**
    Checks the syntax of the command. Exactly one parameter is expected.
    @param commandLine The command string that should be validated.
    @param paramList Commands parameters.
    @return true if the syntax is valid, otherwise false.
   */
   public boolean validate(String commandLine, ParamList paramList) {
      
      String[] par = split(commandLine,commandName);

      // Exactly one token is required, and the comparison is case-sensitive, so "Secure" or a
      // second word fails validation.
      if (par.length == 1) {
         String p = par[0];
         if(p.equals("secure") || p.equals("nonsecure") || 
            p.equals("both")) {
            return true;
         }
      }

      // Any other input prints the rejected line followed by the usage text, then reports failure
      // to the caller.
      ConsoleOutput.printLine("Invalid syntax: "+commandLine, paramList);
      printUsage(paramList);
      return false;
   }

   
   /**
    Sets either the secure or nonsecure option.
   */
   public void execute(String commandLine, I_RemoteServerManager server, I_ManagementSession session, ParamList paramList) {
      try {
      
         String sessionId = session.getSessionId();
         String[] params = split(commandLine, commandName);

         // The security manager is fetched fresh on each execution using the current session ID.
         I_RemoteSecurityManager rsm = server.getRemoteSecurityManager(sessionId);

         int retVal;
         String msg;

         // Allowed connections: 1 = secure only, 2 = nonsecure only, 0 = both.
         if(params[0].equals("secure")) {
            retVal = rsm.setAllowedConnections(sessionId,1);
            msg = "Only secure connections are allowed.";
         }
         else if(params[0].equals("nonsecure")) {
            retVal = rsm.setAllowedConnections(sessionId,2);
            msg = "Only nonsecure connections are allowed.";
         }
         else {
            retVal = rsm.setAllowedConnections(sessionId,0);
            msg = "Both secure and nonsecure connections are allowed.";
         }

         // printWarning receives the code returned by setAllowedConnections and decides, together
         // with the message, what is shown to the operator.
         printWarning(retVal, msg, paramList);
      }
      catch(Exception e) {
         // Any failure, including a missing argument when validate was bypassed, ends with the
         // error report and a generic failure line.
         ConsoleOutput.reportError(e,paramList);
         ConsoleOutput.printLine("Can't set security.", paramList);
      }
   }

   
   /**
    Prints a description of the command. Includes the usage syntax.
    @param paramList Commands parameters.
   */
   public void printUsage(ParamList paramList) {
      ConsoleOutput.printLine(
         "Allows or denies secure connections. The flag value can be\n"+
         "'secure', 'nonsecure' or 'both'.\n"+
         "- flag: Defines whether secure and nonsecure connections are allowed or not.\n"+
         "Example: set security both\n",paramList);
      ConsoleOutput.printLine("Correct syntax: set security secure|nonsecure|both", paramList);
   }
}
