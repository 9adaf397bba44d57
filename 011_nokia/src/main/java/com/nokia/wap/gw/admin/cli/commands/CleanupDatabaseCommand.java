/*
 * Removes stored protocol data from the gateway's database through the remote config manager. It
 * removes all of it, everything up to a given date, or data older than a number of hours or days.
 * validate accepts an empty argument list, or one that parses as either a date or an age. execute
 * then repeats the same split and parsing to choose which of three removeOldProtocolData calls to
 * make. Failures of the remote calls are caught and reported to the console instead of
 * propagating.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteConfigManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.common.DateFormats;

import java.util.Date;

/**
 * Command-line handler for the "cleanup database" command.
 */
public class CleanupDatabaseCommand extends CommandBase
{
    private static final String COMMAND_NAME = "cleanup database";
    
    public String getName() { return COMMAND_NAME; }

    public boolean validate(String commandStr, ParamList paramList)
    {
        String[] params = split(commandStr, COMMAND_NAME);
        // No arguments is always valid and means remove everything.
        if (params.length == 0)
        {
            return true;
        }
        else if ( parseHoursOrDays(params) < 0 && parseDate(params) == null )
        {
                ConsoleOutput.printMessage("Invalid syntax: " + commandStr, paramList);
                printUsage(paramList);
                return false;
        }
        return true;
    }

    public void execute(String commandStr, I_RemoteServerManager serverManager, 
            I_ManagementSession session, ParamList paramList)
    {
        try
        {
            String sessionId = session.getSessionId();
            String[] params = split(commandStr, COMMAND_NAME);
            I_RemoteConfigManager remoteConfigManager = serverManager.getRemoteConfigManager(sessionId);

            // The empty case passes an age of 0 with the flag false, the same flag used for an age
            // rather than an absolute timestamp.
            if ( params.length == 0 )
            {
                // Remove all data
                remoteConfigManager.removeOldProtocolData(sessionId, 0, false);
            }
            else
            {    
                // The date is tried before the age, so arguments that parse both ways are treated
                // as a date, and only then is the flag true.
                Date date = parseDate(params);
                if (date != null)
                {
                    // The parameters contain a date.
                    remoteConfigManager.removeOldProtocolData(sessionId, date.getTime(), true);
                }
                else
                {
                    // The age is scaled by 3,600,000, the milliseconds in an hour, so a result of
                    // 240 becomes 864,000,000. The 60L keeps the product in long arithmetic,
                    // because 1000 hours gives 3,600,000,000, which would overflow an int.
                    remoteConfigManager.removeOldProtocolData(sessionId, 
                        parseHoursOrDays( params ) * 60L * 60 * 1000, false);
                }    
            }    
            // Printed only when the chosen remove call returned without throwing.
            ConsoleOutput.printMessage("Old protocol data removed.", paramList);
        }
        catch(Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't clean database.",  paramList);
        }
    }

    
    public void printUsage(ParamList paramList)
    {
        ConsoleOutput.printMessage(
                "Removes old protocol data from the Gateway Server database.\n" +
                "Use the option to specify the date\n" +
                "up to which the protocol data should be cleared.\n" +
                "You can alternatively specify how many hours/days old data\n" +
                "you want to remove.\n" +
                "If you omit the date and time, all the data is removed by default.\n" +
                "- date:    Enter the date in the format according to your locale.\n" +
                "- number:  A non-negative number of hours or days.\n" +
                "- unit:    hours or days, abbreviations h and d are accepted.\n" +
                "Example: cleanup database 10 d\n",
                paramList);
        ConsoleOutput.printMessage(
                "Correct syntax: cleanup database [<date>]|[<number> h|hours|d|days]",
                paramList);
        // The pattern shown is read from DateFormats each time usage is printed rather than
        // written into the help text.
        ConsoleOutput.printMessage(
                "    where <date> = " + DateFormats.getDateTimePattern(),
                paramList);
    }

}
