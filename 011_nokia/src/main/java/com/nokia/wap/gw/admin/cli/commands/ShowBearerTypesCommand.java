/*
 * Prints the bearer adapter types that the remote bearer manager reports for the current session.
 * The empty pattern given to validateArgs means the command takes no arguments. execute makes one
 * remote call and turns the returned array either into a single "none" message or into a header
 * followed by one line per type.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

/**
 * Command handler for the show bearertypes command.
 */
public class ShowBearerTypesCommand extends CommandBase
{
   private static final String COMMAND_NAME = "show bearertypes";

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
         String[] r = server.getRemoteBearerManager(session.getSessionId()).getBearerAdapterTypes(
            session.getSessionId());
         Vector output;
         // A null result and an empty array are treated alike, so the operator sees one sentence
         // instead of a bare header with nothing under it.
         if (r == null || r.length == 0)
         {
            ConsoleOutput.printMessage("There are no bearer types", params);
         } else
         {
            // The lines are collected first and printed in a single printLines call. For example,
            // a result of ["SMS", "UDP"] gives three lines: the header, then SMS, then UDP.
            output = new Vector();
            output.add("Bearer adapter types:");
            for (int i = 0; i < r.length; ++i)
            {
               output.add(r[i]);
            }
            ConsoleOutput.printLines(output, params);
         }
      } catch (Exception e)
      {
         // Remote failures are reported and followed by a generic message rather than propagated.
         ConsoleOutput.reportError(e, params);
         ConsoleOutput.printMessage("Can't get bearer adapter types.", params);
      }
   }

   public void printUsage(ParamList params)
   {
      ConsoleOutput.printMessage("Lists the bearer adapter types the Acme Gateway Server can use.\n",
            params);
      ConsoleOutput.printMessage("Correct syntax: show bearertypes", params);
   }
}
