/*
 * Implements "set cookieproxy expirationtime", which turns cookie expiration on with a given
 * duration or turns it off. With no arguments, validate accepts the line and execute disables
 * expiration. With arguments, validate needs a non-negative result from parseHoursOrDays, and
 * execute enables expiration and then passes that same result to setExpirationTime.
 * parseHoursOrDays is called again in execute instead of being kept from validation.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class SetCookieProxyExpirationCommand extends CommandBase
{
    private static final String COMMAND_NAME = "set cookieproxy expirationtime";

    public String getName()
    {
        return COMMAND_NAME;
    }

    public boolean validate(String line, ParamList parameters)
    {
        String[] args = CommandBase.split(line, COMMAND_NAME);

        // An empty argument list is the disable form of the command, not an error.
        if (args.length == 0)
        {
            return true; // Command without parameters.
        }

        // Unlike the HTTP cache command, this check does not test args.length == 2, so deciding on
        // the argument count is left to parseHoursOrDays. A negative result is treated as invalid.
        if (parseHoursOrDays(args) >= 0)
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
			I_RemoteCookieProxyManagement remoteCookieProxyManagement =
	            remoteServerManager.getRemoteCookieProxyManagement(sessionID);

            // Any argument at all means enable; validate has already rejected arguments that parse
            // to a negative value.
            if (args.length > 0)
            {
                // Set the expiration time active.
		        remoteCookieProxyManagement.enableExpirationTime(sessionID, true);

		        // Set cookie expiration time to value given as argument.
		        remoteCookieProxyManagement.setExpirationTime(sessionID, parseHoursOrDays(args));

		        // Reached only after both remote calls have succeeded.
		        ConsoleOutput.printMessage("Expiration time of cookies set.",
	                                       parameters);
            }
            else
            {
                // Disable the cookie expiration.
        		remoteCookieProxyManagement.enableExpirationTime(sessionID, false);

                // No expiration time is sent in this branch; only the enabled flag is cleared.
                ConsoleOutput.printMessage("Expiration time of cookies disabled.",
                                           parameters);
            }
	    }
        catch (Exception e)
        {
            ConsoleOutput.reportError(e, parameters);
            ConsoleOutput.printMessage("Error in setting cookie proxy information.",
                                       parameters);
        }
    }

    public void printUsage(ParamList parameters)
    {
        ConsoleOutput.printMessage("Sets the expiration time of cookies.\n"
                + "If you omit the arguments, expiration is disabled.\n"
                + "- number: A non-negative number of hours or days.\n"
                + "- unit:   hours or days, abbreviations h and d are accepted.\n"
                + "Example: set cookieproxy expirationtime 10 d\n",
                parameters);

        ConsoleOutput.printMessage("Correct syntax: set cookieproxy expirationtime [<number> h|hours|d|days]",
                                   parameters);
    }
}
