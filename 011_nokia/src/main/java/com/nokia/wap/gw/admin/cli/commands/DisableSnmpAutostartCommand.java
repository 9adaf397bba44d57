/*
 * Turns off automatic start of the SNMP agent on the remote server. The command takes no
 * arguments. execute reads the current setting from the SNMP manager and writes false only when
 * automatic start is on, then prints the same confirmation either way.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Record for the disable snmp autostart command.
 */
public class DisableSnmpAutostartCommand extends CommandBase
{
   private static final String COMMAND_NAME = "disable snmp autostart";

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
         I_RemoteSNMPManager remote = server.getRemoteSNMPManager(sessionId);

         // Reading before writing avoids a remote write when the setting is already off. The
         // message is still printed, so running the command twice gives the same output.
         if (remote.isAutomaticStartEnabled(sessionId))
         {
            remote.setAutomaticStartEnabled(sessionId, false);
         }

         ConsoleOutput.printMessage("The automatic start of the SNMP agent disabled.", params);
      } catch (Exception e)
      {
         // A failure of either the read or the write is reported here, and the confirmation is not
         // printed.
         ConsoleOutput.reportError(e, params);
         ConsoleOutput.printMessage("Can't disable the automatic start of the SNMP agent.", params);
      }
   }

   public void printUsage(ParamList params)
   {
      ConsoleOutput.printMessage("Disables automatic SNMP agent start during the startup\n"
            + "of the Acme Gateway Server.\n" + "Example: disable snmp autostart\n", params);
      ConsoleOutput.printMessage("Correct syntax: disable snmp autostart", params);
   }
}
