/*
 * Removes cookies held by the gateway's cookie proxy: all of them, those up to a given date, or
 * those older than a number of hours or days. validate accepts no arguments, or arguments that
 * parse as a date or as an age. execute picks removeAllCookies or one of two removeCookies calls
 * from the same parse. Remote failures are caught and printed rather than thrown.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.common.DateFormats;

import java.util.Date;

/**
 * Command-line handler for the "clear cookieproxy" command.
 */
public class ClearCookieProxyCommand  extends CommandBase
{
    private static final String  COMMAND_NAME ="clear cookieproxy";

    public String getName() { return COMMAND_NAME; }

    public boolean validate(String commandStr, ParamList paramList)
    {
        String[] params = split(commandStr, COMMAND_NAME);
        if (params.length == 0)
        {
            // An empty argument list is valid and means every cookie.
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
            I_RemoteCookieProxyManagement cookieProxy = serverManager.getRemoteCookieProxyManagement(sessionId);

            if ( params.length == 0 )
            {
                // Remove all cookies
                cookieProxy.removeAllCookies(sessionId);
                ConsoleOutput.printMessage("All the cookies removed.", paramList);    
                // Returns early so that only the "All the cookies removed." message is printed,
                // not the generic one at the end.
                return;
            }
            else
            {    
                // The date is checked first, so arguments that parse both ways are treated as a
                // date. The flag true marks the value as an absolute timestamp.
                Date date = parseDate(params);
                if (date != null)
                {
                    // The parameters contain a date.
                    cookieProxy.removeCookies(sessionId, date.getTime(), true);
                }
                else
                {
                    // The age is multiplied by 3,600,000 milliseconds per hour in long arithmetic,
                    // thanks to 60L, so 48 becomes 172,800,000.
                    cookieProxy.removeCookies(sessionId, 
                            parseHoursOrDays(params) * 60L * 60 * 1000, false);
                }    
            }    
            ConsoleOutput.printMessage("Cookies removed.", paramList);    
        }
        catch(Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Error in clearing cookie proxy information.", paramList);            
        }
    }

    public void printUsage(ParamList paramList)
    {
        // The description comes from the shared CommandHelp.clearCookieProxy string; only the
        // syntax lines are written here.
        ConsoleOutput.printMessage( CommandHelp.clearCookieProxy, paramList);
        ConsoleOutput.printMessage(
                "Correct syntax: clear cookieproxy [<date>]|[<number> h|hours|d|days]", 
                paramList);
        ConsoleOutput.printMessage(
                "  where <date> = " + DateFormats.getDateTimePattern(), 
                paramList);
        
    }
    
}
