/*
 * Implements the CLI command that takes one user out of a single URL's access control entry while
 * leaving the URL in place. validate checks for two arguments. execute splits the line, turns the
 * user name or ID into a numeric user ID, and looks up the URL through the access control manager.
 * It first tries removing the user from the URL's allowed list and falls back to the denied list
 * only when that throws a ServerException. Every outcome prints exactly one result line through
 * ConsoleOutput.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteServerUrl;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

/**
 Removes a specific user from the URLs of an access control list
 so that the user's access rights to the selected URLs are annulled.

 The command syntax is: <tt>remove user from url &lt;userId | username&gt; &lt;url&gt;</tt>
*/
public class RemoveUserFromUrlCommand extends UserCommand {
   /**
    Command name.
   */
   private static final String commandName = "remove user from url";

   
   /**
    Returns the command name.
    @return The name of the command.
   */
   public String getName() {
      return commandName;
   }

   
   /**
    Checks the syntax of the command. The user name or user ID and the URL must be specified.
    @param commandLine The command string that should be validated.
    @param paramList Commands parameters.
    @return true if the syntax is valid, otherwise false.
   */
   public boolean validate(String commandLine, ParamList paramList) {
      // The two-element flag array tells validateArgs to expect two arguments, user and URL, and
      // validateArgs does the checking and any error output.
      return validateArgs(commandLine, commandName, new boolean[] {false,false}, paramList);
   }


   /**
    Removes the selected user from the URLs in the selected access 
    control list. The URLs are not removed, only the user.
    The user is removed from the allowed list, or from the denied
    list if that fails.
   */
   public void execute(String commandLine, I_RemoteServerManager manager, I_ManagementSession session, ParamList paramList) {
      try {
         // split strips the command name, leaving params[0] as the user and params[1] as the URL.
         // If validate was skipped and fewer tokens exist, the indexing throws and the outer catch
         // reports it.
         String[] params = split(commandLine, commandName);

         String userName = params[0];
         String url = params[1];

         String sessionId = session.getSessionId();

         I_RemoteUserManagement remoteUserMgr = manager.getRemoteUserManager(sessionId);
         // findUser accepts either a user name or an ID, and getUserId then gives the numeric ID
         // that the URL removal calls need.
         int userId = findUser(userName, sessionId, remoteUserMgr).getUserId(sessionId);

         I_RemoteServerUrl remoteUrl = manager.getRemoteAccessControl(sessionId).getUrl(sessionId, url);

         // The flag records whether removal from the allowed list threw. Only a ServerException
         // triggers the denied-list attempt, and any other exception type goes straight to the
         // outer catch.
         boolean allowed = true;
         try {
            // Try first removing from allowed.
            remoteUrl.removeAllowed(sessionId,userId); 
         } catch(ServerException e) {
            allowed = false;
         }
         if (!allowed) {
            try {
               // If first try goes wrong, try removing from denied.
               remoteUrl.removeDenied(sessionId,userId); 
            } catch(ServerException e) {
               ConsoleOutput.reportError(e,paramList);
               ConsoleOutput.printLine("Can't remove user from url.", paramList);
               // Returning here skips the success message, so a double failure prints only the
               // error lines.
               return;
            }
         }
         
         ConsoleOutput.printLine("User "+userName+" removed from url.",paramList);
      } catch(Exception e) {
         // This catch covers failures from the session, user lookup, URL lookup and parsing steps,
         // all of which run before any removal is tried.
         ConsoleOutput.reportError(e,paramList);
         ConsoleOutput.printLine("Can't remove user from url.", paramList);
      }
   }

   
   /**
    Prints a description of the command. Includes the usage syntax.
    @param paramList Commands parameters.
   */
   public void printUsage(ParamList paramList) {
      ConsoleOutput.printLine(
         "Removes a specific Acme Gateway user from an access control list\n"+
         "and annuls his/her access rights to the selected URL.\n"+
         "- username: The username or user ID of the user whom you want to remove.\n"+
         "Example: remove user from url humphrey1 http://server.example/data/sensitive\n",paramList);
      ConsoleOutput.printLine("Correct syntax: "+commandName+" <userId | username> <url>", paramList);
   }
}
