/*
 * Implements "set httpcache expirationtime", which sets the expiration time of the HTTP cache.
 * validate needs exactly two arguments, a number and a unit, that parseHoursOrDays accepts with a
 * non-negative result. execute gets the HTTP manager through HttpCommandBase.getHttpManager and
 * passes the value parseHoursOrDays returns to setExpirationTime. There is no disable form, since
 * zero arguments fail validation.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class SetHttpCacheExpirationCommand extends HttpCommandBase
{
    private static final String COMMAND_NAME = "set httpcache expirationtime";

    public String getName()
    {
        return COMMAND_NAME;
    }

    public boolean validate(String line, ParamList parameters)
    {
        String[] args = CommandBase.split(line, COMMAND_NAME);

        // Both checks must hold: two arguments and a non-negative parse result. For example, "30
        // d" passes, while a lone "30" fails on the argument count.
        if ((args.length == 2) && (parseHoursOrDays(args) >= 0))
        {
            return true; // Ok.
        }

        // Invalid.
	    ConsoleOutput.printMessage("Invalid syntax: " + line, parameters);
        printUsage(parameters);
        return false;
    }


    public void execute(String line,
                        I_RemoteServerManager remoteServerManager,
                        I_ManagementSession session,
                        ParamList parameters)
    {
        try
        {
	        String sessionID = session.getSessionId();
            String[] args = CommandBase.split(line, COMMAND_NAME);

			// getHttpManager is inherited from HttpCommandBase and uses the same session id as the
			// following call.
			I_RemoteHttpManager httpManager = getHttpManager(remoteServerManager,
	                                                         sessionID);

	        // Set the HTTP cache expiration time
		    httpManager.setExpirationTime(sessionID, parseHoursOrDays(args));

	        // Printed only when setExpirationTime returned without throwing.
	        ConsoleOutput.printMessage("HTTP cache expiration time set.", parameters);
	    }
        catch (Exception e)
        {
            ConsoleOutput.reportError(e, parameters);
            ConsoleOutput.printMessage("Error in setting cache information.",
                                       parameters);
        }
    }

    public void printUsage(ParamList parameters)
    {
        ConsoleOutput.printMessage("Sets the expiration time of the HTTP cache.\n"
                + "- number: A non-negative number of hours or days.\n"
                + "- unit:   hours or days, abbreviations h and d are accepted.\n"
                + "Example: set httpcache expiration time 30 d\n",
                parameters);

        ConsoleOutput.printMessage("Correct syntax: set httpcache expirationtime <number> h|hours|d|days", parameters);
    }
}
