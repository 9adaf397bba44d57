/*
 * Turns on origin server authentication for one HTTP service. validate requires one argument, the
 * service name. execute uses helpers inherited from HttpCommandBase to get the HTTP manager and
 * the named service, then sets the service's authentication flag to true.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Record for the enable httpservice authentication <servicename> command.
 */
public class EnableHttpServiceAuthenticationCommand extends HttpCommandBase
{
   private static final String COMMAND_NAME = "enable httpservice authentication";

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
         String sessionId = session.getSessionId();
         String[] arr = split(args, COMMAND_NAME);
         // getHttpManager and getHttpService come from HttpCommandBase. The service is selected by
         // the name in the first argument, and the session id is passed so the lookup runs under
         // the current session.
         I_RemoteHttpManager remote = getHttpManager(server, sessionId);
         // The flag is written without reading its current value first, so enabling an already
         // enabled service also reports success.
         getHttpService(arr[0], remote, sessionId).setServerAuthenticationRequired(sessionId, true);
         ConsoleOutput.printMessage("Origin server authentication for HTTP service enabled.", params);
      } catch (Exception e)
      {
         // An unknown service name or a remote error is reported here, under a general
         // configuration message.
         ConsoleOutput.reportError(e, params);
         ConsoleOutput.printMessage("Error in configuring HTTP service.", params);
      }
   }

   public void printUsage(ParamList params)
   {
      ConsoleOutput.printMessage("Enables the origin server authentication functionality\n"
            + "of a specific HTTP service.\n" + "- serviceName: The name of the service.\n"
            + "Example: enable httpservice authentication \"My HTTP service\"\n", params);
      ConsoleOutput.printMessage("Correct syntax: enable httpservice authentication <serviceName>",
            params);
   }
}
