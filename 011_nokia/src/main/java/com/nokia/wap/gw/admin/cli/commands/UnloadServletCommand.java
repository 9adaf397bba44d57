/*
 * Implements the console command that unloads one named servlet on the remote server. validate
 * checks the argument string against a one-entry pattern through validateArgs. execute then splits
 * the same string, fetches the extension manager for the current session and asks it to unload the
 * servlet named by the first argument.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Record for the unload servlet command.
 */
public class UnloadServletCommand extends CommandBase
{
   private static final String COMMAND_NAME = "unload servlet";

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
         // The session id is passed twice: once to obtain the extension manager and again on the
         // unload call itself.
         server.getRemoteExtensionManager(session.getSessionId()).unloadExtension(
            session.getSessionId(), arr[0]);
         ConsoleOutput.printMessage("Servlet " + arr[0] + " unloaded.", params);
      } catch (Exception e)
      {
         ConsoleOutput.reportError(e, params);
         ConsoleOutput.printMessage("Can't unload servlet.", params);
      }
   }

   public void printUsage(ParamList params)
   {
      ConsoleOutput.printMessage("Unloads a specific Acme Gateway Server servlet.\n"
            + "You can use the command, e.g. to disable a servlet temporarily.)\n"
            + "- servletName: The name of the servlet to be unloaded.\n"
            + "Example: unload servlet HelloWorld\n", params);
      ConsoleOutput.printMessage("Correct syntax: unload servlet <servletName>", params);
   }
}
