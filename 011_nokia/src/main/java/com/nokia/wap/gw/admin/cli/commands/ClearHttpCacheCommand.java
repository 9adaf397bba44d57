/*
 * Implements the CLI command that deletes HTTP cache data through the remote HTTP manager. With no
 * argument everything is removed. Otherwise the argument is read either as a date or as a count of
 * hours or days. validate and execute rely on the same two parsing helpers, but execute tries the
 * date first, so input that both helpers accept is treated as a date.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.common.DateFormats;

import java.util.Date;

/**
 Removes HTTP cache data from the database.
 Without parameters all the cache data is removed. Otherwise
 the data is removed either up to the given date or by the
 given number of hours or days.
 The command syntax is: <tt>clear httpcache [&lt;date&gt;]|[&lt;number&gt; h|hours|d|days]</tt>

 Example:
 
 <tt>clear httpcache</tt>
*/
public class ClearHttpCacheCommand extends HttpCommandBase {
   /**
    * Command name.
    */
   private static final String commandName = "clear httpcache";

   /**
    * Returns the command name.
    * @return The name of the command.
    */
   public String getName() {
      return commandName;
   }

   /**
    * Checks the syntax of the command. The command has either no parameters,
    * a date, or a number of hours or days.
    * @param commandLine The command string that should be validated.
    * @param paramList Commands parameters.
    * @return true if the syntax is valid, otherwise false.
    */
   public boolean validate(String commandLine, ParamList paramList) {
      String[] par = split(commandLine,commandName);
      // An empty argument list is always valid. Otherwise a negative result from parseHoursOrDays
      // means no duration matched, and only then is a date tried.
      if (par.length != 0) {
         if (parseHoursOrDays(par) < 0) {
            if (parseDate(par) == null) {
               ConsoleOutput.printLine("Invalid syntax: "+commandLine, paramList);
               printUsage(paramList);
               return false;
            }
         }
      }
      return true;
   }

   /**
    Removes HTTP cache data from the database.
    Without parameters all the cache data is removed.
   */
   public void execute(String commandLine, I_RemoteServerManager srv, I_ManagementSession session, ParamList paramList) {
      try {
         String sessionId = session.getSessionId();
         String[] params = split(commandLine, commandName);

         I_RemoteHttpManager rhm = getHttpManager(srv, sessionId);

         if (params.length == 0) {
            // Removing everything is requested with a zero span and the flag set to false.
            rhm.cleanupCache(sessionId, 0, false);
            ConsoleOutput.printLine("All the cache data removed.",paramList);
         } else {
            Date d = parseDate(params);
            if (d != null) {
               // A parsed date is passed as epoch milliseconds with the flag set to true. This is
               // the only call that sets the flag.
               rhm.cleanupCache(sessionId, d.getTime(), true);
            } else {
               // The multiplication treats the parsed count as hours and converts it to
               // milliseconds, so 2 gives 7,200,000. The 60L literal makes the arithmetic long,
               // which keeps large counts from overflowing int.
               rhm.cleanupCache(sessionId, parseHoursOrDays(params)*60L*60*1000, false);
            }
            ConsoleOutput.printLine("Cache data removed.",paramList);
         }
      } catch(Exception e) {
         ConsoleOutput.reportError(e,paramList);
         ConsoleOutput.printLine("Error in clearing HTTP cache information.",paramList);
      }
   }

   /**
    * Prints a description of the command. Includes the usage syntax.
    * @param paramList Commands parameters.
    */
   public void printUsage(ParamList paramList) {
      ConsoleOutput.printLine(CommandHelp.clearHttpCache,paramList);
      ConsoleOutput.printLine("Correct syntax: "+commandName+" [<date>]|[<number> h|hours|d|days]", paramList);
      // The date pattern shown comes from DateFormats rather than being hard-coded here.
      ConsoleOutput.printLine("    where <date> = "+DateFormats.getDateTimePattern(), paramList);
   }
}
