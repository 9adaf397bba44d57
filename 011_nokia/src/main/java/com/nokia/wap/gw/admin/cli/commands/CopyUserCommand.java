/*
 * Implements "copy user": creates a new user from an existing one (found by id or username), with
 * the new username, password and name typed, the old user's street address unless one is typed,
 * and the old user's group memberships.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.security.ShaDigest;

public class CopyUserCommand extends UserCommand {
   private static final String commandName = "copy user";

   public String getName() {
      return commandName;
   }

   /**
    * The command counts as valid only when split yields more than one parameter after the command
    * name, the old user and the new username; otherwise the error and the usage text are printed
    * and false is returned.
    */
   public boolean validate(String commandLine, ParamList paramList) {
      if (split(commandLine, commandName).length > 1) {
         return true;
      }
      ConsoleOutput.printLine("Invalid syntax: "+commandLine, paramList);
      printUsage(paramList);
      return false;
   }

   public void execute(String commandLine, I_RemoteServerManager server, I_ManagementSession session, ParamList paramList) {
      try {
         String[] params = split(commandLine, commandName);
         String sessionId = session.getSessionId();
         I_RemoteUserManagement remoteUserMgr = server.getRemoteUserManager(sessionId);
         // params[0] may be an id or a username, and a null from findUser becomes a
         // ServerException, so the shared catch below reports it.
         I_RemoteUser oldUser = findUser(params[0], sessionId, remoteUserMgr);
         if (oldUser == null) {
            throw new ServerException(1, "User " + params[0] + " not found.");
         }

         // Missing trailing parameters default to empty strings, and an absent password is still
         // passed through the digest below.
         String password = params.length > 2 ? params[2] : "";
         String lastName = params.length > 3 ? params[3] : "";
         String firstName = params.length > 4 ? params[4] : "";
         String streetAddress = oldUser.getUserStreetAddress(sessionId);
         // Every parameter from params[5] on is joined with single spaces into the address; for
         // example, trailing parameters "Main", "St", "5" give "Main St 5".
         if (params.length > 5) {
            streetAddress = params[5];
            for (int i = 6; i < params.length; ++i)
               streetAddress = streetAddress.concat(" " + params[i]);
         }

         // createUser gets the password only as its ShaDigest digest, never as the typed text.
         I_RemoteUser user = remoteUserMgr.createUser(sessionId, params[1],
            new ShaDigest().digestString(password), lastName, firstName, streetAddress);
         // Groups are copied by name to the new user's id, and a null list copies none. If one
         // addUserToGroup fails, the new user and the groups added so far stay in place, and the
         // catch reports the error.
         String[] groups = oldUser.getGroupNames(sessionId);
         for (int i = 0; groups != null && i < groups.length; i++) {
            remoteUserMgr.addUserToGroup(sessionId, user.getUserId(sessionId), groups[i]);
         }
         ConsoleOutput.printLine("User " + params[0] + " copied to " + params[1] + ".", paramList);
      } catch(Exception e) {
         ConsoleOutput.reportError(e, paramList);
         ConsoleOutput.printLine("Can't copy user.", paramList);
      }
   }

   public void printUsage(ParamList paramList) {
      ConsoleOutput.printMessage(CommandHelp.copyUser, paramList);
      ConsoleOutput.printMessage("Correct syntax: " + commandName
         + " <oldUsername|oldUserId> <username> [<password> [<lastName> [<firstName> [<streetAddress>]]]]", paramList);
   }
}
