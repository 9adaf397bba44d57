/*
 * Removes one URL entry from the access control list on the remote server. validate requires a
 * single argument through validateArgs. execute passes that argument, with the session id, to the
 * access control manager's removeUrl and then confirms it by name.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Record for the remove url command.
 */
public class RemoveUrlCommand extends CommandBase
{
   private static final String COMMAND_NAME = "remove url";

   /** Returns the name of the command */
   public String getName()
   {
      return COMMAND_NAME;
   }

   public boolean validate(String args, ParamList params)
   {
      return validateArgs(args, COMMAND_NAME, new boolean[] { false }, params);
   }

   public void execute(String args, I_RemoteServerManager server, I_ManagementSession session,
         ParamList params)
   {
      try
      {
         String[] arr = split(args, COMMAND_NAME);
         // The URL string is sent exactly as split produced it, with no normalisation, so it must
         // match the stored entry as the server compares it.
         server.getRemoteAccessControl(session.getSessionId()).removeUrl(session.getSessionId(),
            arr[0]);
         ConsoleOutput.printMessage("Url " + arr[0] + " removed.", params);
      } catch (Exception e)
      {
         // If removal fails, the error is reported and the confirmation line is never printed.
         ConsoleOutput.reportError(e, params);
         ConsoleOutput.printMessage("Can't remove url.", params);
      }
   }

   public void printUsage(ParamList params)
   {
      ConsoleOutput.printMessage("Removes a specific URL address from the access control list.\n"
            + "Example: remove url http://intranet.example/data/sensitive\n", params);
      ConsoleOutput.printMessage("Correct syntax: remove url <urlName>", params);
   }
}
