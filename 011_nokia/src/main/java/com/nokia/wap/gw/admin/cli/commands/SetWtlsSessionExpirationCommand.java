/*
 * Configures how long WTLS sessions live on the remote server. With no arguments, execute switches
 * time limiting off. With a number and a unit, it switches limiting on and sends a lifetime
 * derived from parseMinutesOrHours. validate and execute both parse the same argument array, so
 * the rule for what counts as valid lives in parseMinutesOrHours alone.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Record for the set wtlssession expirationtime command.
 */
public class SetWtlsSessionExpirationCommand extends CommandBase
{
   private static final String COMMAND_NAME = "set wtlssession expirationtime";

   /** Returns the name of the command */
   public String getName()
   {
      return COMMAND_NAME;
   }

   public boolean validate(String args, ParamList params)
   {
      String[] arr = split(args, COMMAND_NAME);
      // An empty argument list is valid because it means "disable". Otherwise only a negative
      // result from parseMinutesOrHours marks bad input, so a value of zero passes.
      if (arr.length != 0 && parseMinutesOrHours(arr) < 0)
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
         String sessionId = session.getSessionId();
         String[] arr = split(args, COMMAND_NAME);
         I_RemoteConfigManager remote = server.getRemoteConfigManager(sessionId);

         if (arr.length > 0)
         {
            // Limiting is turned on before the lifetime is set. The result of this call is
            // ignored, and only the lifetime call's result is passed to printResult.
            remote.setWtlsSessionTimeLimited(sessionId, true);
            // The parsed value is multiplied by 60 before it is sent. For example, a parse result
            // of 10 sends 600.
            printWarning(remote.setWtlsSessionLifeTime(sessionId, 60 * parseMinutesOrHours(arr)),
                  "Expiration time of WTLS sessions set.", params);
         } else
         {
            // In the disable branch, the limiting switch's own result decides the printed outcome.
            printWarning(remote.setWtlsSessionTimeLimited(sessionId, false),
                  "Expiration time of WTLS sessions disabled.", params);
         }

      } catch (Exception e)
      {
         // Errors in either branch, including a failed parse if execute runs without validate,
         // fall through to this report.
         ConsoleOutput.reportError(e, params);
         ConsoleOutput.printMessage("Error in setting WTLS session information.", params);
      }
   }

   public void printUsage(ParamList params)
   {
      ConsoleOutput.printMessage("Sets an expiration time for WTLS sessions,\n"
            + "i.e. the life time of the security sessions.\n"
            + "You can see the current value with the command.\n"
            + "'show wtlssession expirationtime'.\n"
            + "If you omit the arguments, WTLS session expiration is disabled.\n"
            + "- number: Non-negative number of minutes or hours.\n"
            + "- unit:   Minutes or hours, the abbreviations m and h are accepted.\n"
            + "Example:  set wtlssession expirationtime 10 h\n", params);
      ConsoleOutput.printMessage(
            "Correct syntax: set wtlssession expirationtime [<number> m|minutes|h|hours]", params);
   }
}
