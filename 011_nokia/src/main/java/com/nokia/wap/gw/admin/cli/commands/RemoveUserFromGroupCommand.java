/*
 * Removes a user from a named user group on the remote server. validate requires two arguments:
 * the user first, then the group. execute obtains the user management interface, looks up the
 * group by name, resolves the user with the inherited findUser, and removes the resolved user's id
 * from the group.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Record for the remove user <user name> from group <group name> command.
 */
public class RemoveUserFromGroupCommand extends UserCommand
{
   private static final String COMMAND_NAME = "remove user from group";

   /** Returns the name of the command */
   public String getName()
   {
      return COMMAND_NAME;
   }

   public boolean validate(String args, ParamList params)
   {
      // There is one pattern entry per argument, the user and then the group.
      return validateArgs(args, COMMAND_NAME, new boolean[] { false, false }, params);
   }

   public void execute(String args, I_RemoteServerManager server, I_ManagementSession session,
         ParamList params)
   {
      try
      {
         String[] arr = split(args, COMMAND_NAME);

         String sessionId = session.getSessionId();
         I_RemoteUserManagement remote = server.getRemoteUserManager(sessionId);

         // Java evaluates the receiver first, so the group lookup on the second argument runs
         // before findUser resolves the first argument. An unknown group therefore fails before
         // any user lookup. The group removes by user id, not by name.
         remote.getUserGroup(sessionId, arr[1])
               .remove(sessionId, findUser(arr[0], sessionId, remote).getUserId(sessionId));

         ConsoleOutput.printMessage("User " + arr[0] + " removed from group " + arr[1], params);
      } catch (Exception e)
      {
         // Any lookup or removal failure lands here, and nothing is partly printed as success.
         ConsoleOutput.reportError(e, params);
         ConsoleOutput.printMessage("Can't remove user from a group.", params);
      }
   }

   public void printUsage(ParamList params)
   {
      ConsoleOutput.printMessage("Removes a specific user from a specific user group.\n"
            + "- username : The username or user ID of the user whom you want to remove.\n"
            + "- groupName: The group from which you want to remove the user.\n"
            + "Example: remove user from group cap1 heavyusers\n", params);
      ConsoleOutput.printMessage(
            "Correct syntax: remove user from group <userId | username> <groupName>", params);
   }
}
