/*
 * Enables the terminal ID directory by setting the LDAP-enabled flag on the remote RADIUS proxy
 * manager. The command takes no arguments, which is enforced by the empty pattern passed to
 * validateArgs. execute makes a single remote write under the current session id.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Record for the enable terminalid directory command.
 */
public class EnableTerminalIdDirectoryCommand extends CommandBase
{
   private static final String COMMAND_NAME = "enable terminalid directory";

   /** Returns the name of the command */
   public String getName()
   {
      return COMMAND_NAME;
   }

   public boolean validate(String args, ParamList params)
   {
      return validateArgs(args, COMMAND_NAME, new boolean[] {}, params);
   }

   public void execute(String args, I_RemoteServerManager server, I_ManagementSession session,
         ParamList params)
   {
      try
      {
         String sessionId = session.getSessionId();
         // The flag is set to true without checking its current state, so running the command
         // repeatedly gives the same result and the same message.
         server.getRemoteRadiusProxyManager(sessionId).setLDAPEnabled(sessionId, true);
         ConsoleOutput.printMessage("Terminal ID directory enabled.", params);
      } catch (Exception e)
      {
         // Failures are reported, and the enabled message is not printed.
         ConsoleOutput.reportError(e, params);
         ConsoleOutput.printMessage("Error in enabling Terminal ID directory.", params);
      }
   }

   public void printUsage(ParamList params)
   {
      ConsoleOutput
            .printMessage("Enables the use of the terminal ID directory.\n", params);
      ConsoleOutput.printMessage("Correct syntax: enable terminalid directory", params);
   }
}
