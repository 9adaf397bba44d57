/*
 * Sets the access rule of one URL in the server's access control list. validate accepts exactly
 * two tokens: the URL, then one of allowed, denied or specified. execute looks up that URL's entry
 * through the access control manager and writes the numeric access type that matches the keyword.
 * Every remote call carries the current session id.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteServerUrl;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Record for the set url command.
 */
public class SetUrlCommand extends CommandBase
{
   private static final String COMMAND_NAME = "set url";

   /** Returns the name of the command */
   public String getName()
   {
      return COMMAND_NAME;
   }

   public boolean validate(String args, ParamList params)
   {
      // The three keywords are matched with equals, so matching is case sensitive: "Allowed" or
      // "DENIED" fail validation and print the usage text.
      String[] arr = split(args, COMMAND_NAME);
      if (arr.length != 2 || !(arr[1].equals("allowed") || arr[1].equals("denied") || arr[1].equals("specified")))
      {
         ConsoleOutput.printMessage("Invalid syntax: " + args, params);
         printUsage(params);
         return false;
      } else
      {
         return true;
      }
   }

   public void execute(String args, I_RemoteServerManager server, I_ManagementSession session,
         ParamList params)
   {
      try
      {
         String[] arr = split(args, COMMAND_NAME);

         // The URL entry is fetched first and then changed through its own setter, so the lookup
         // and the update are two separate remote calls.
         I_RemoteServerUrl url = server.getRemoteAccessControl(
            session.getSessionId()).getUrl(session.getSessionId(), arr[0]);

         // access types: 1 = allowed, 2 = denied, 3 = specified users only
         if (arr[1].equals("allowed"))
         {
            url.setAccessType(session.getSessionId(), 1);
         } else if (arr[1].equals("denied"))
         {
            url.setAccessType(session.getSessionId(), 2);
         } else if (arr[1].equals("specified"))
         {
            url.setAccessType(session.getSessionId(), 3);
         }

         ConsoleOutput.printMessage("Url " + arr[0] + " set to " + arr[1] + ".", params);
      } catch (Exception e)
      {
         // A failed lookup or update is reported here, and the success message is skipped.
         ConsoleOutput.reportError(e, params);
         ConsoleOutput.printMessage("Can't set url.", params);
      }
   }

   public void printUsage(ParamList params)
   {
      ConsoleOutput.printMessage("Defines whether it is allowed or denied to access a specific URL.\n"
            + "Select the 'specified' option to exclusively specify the users\n"
            + "who are allowed to access the URL.\n"
            + "Example: set url http://www.acme.example allowed\n", params);
      ConsoleOutput.printMessage("Correct syntax: set url <urlName> allowed|denied|specified",
            params);
   }
}
