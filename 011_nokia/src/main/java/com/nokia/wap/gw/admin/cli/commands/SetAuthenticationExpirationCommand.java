/*
 * Implements "set authentication expiration", which switches expiration of the server's
 * authentication data off or sets its duration. No arguments disables expiration. A number with a
 * minute or hour unit enables it, and the value from parseMinutesOrHours is multiplied by 60 000
 * before it is sent as milliseconds. validate and execute both call parseMinutesOrHours, so they
 * read the arguments the same way.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAuthenticationManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class SetAuthenticationExpirationCommand extends CommandBase
{
    private static final String COMMAND_NAME = "set authentication expiration";

    public String getName()
    {
        return COMMAND_NAME;
    }

    public boolean validate(String line, ParamList parameters)
    {
        String[] args = CommandBase.split(line, COMMAND_NAME);

        // Zero arguments is the disable form, not an error.
        if (args.length == 0)
        {
            return true; // Command without parameters.
        }

        // Exactly a number and a unit are needed, and the parse must give a non-negative value.
        if ((args.length == 2) && (parseMinutesOrHours(args) >= 0))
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

	        I_RemoteAuthenticationManager remoteAuthenticationManager = remoteServerManager.getRemoteAuthenticationManager(sessionID);

            // This branch makes only the enable call with false and sends no time.
            if (args.length == 0)
            {
                // Disable the expiration of the authentication data.
        		remoteAuthenticationManager.enableExpirationTime(sessionID, false);
                ConsoleOutput.printMessage("Authentication data expiration disabled.", parameters);
            }
            else
            {
                // Set the expiration active.
                long expirationTime = parseMinutesOrHours(args);

        		// Enabling comes before setting the time, with a message after each step. If
        		// setExpirationTime then throws, expiration stays enabled and the "enabled"
        		// message has already been printed. The parsed value is treated as minutes and
        		// converted in long arithmetic: 5 becomes 5 × 60 × 1000 = 300 000 ms, with no int
        		// overflow for large values.
        		remoteAuthenticationManager.enableExpirationTime(sessionID, true);
                ConsoleOutput.printMessage("Authentication data expiration enabled.", parameters);

		        // Set expiration time in ms.
		        remoteAuthenticationManager.setExpirationTime(sessionID, expirationTime * 60 * 1000);
                // Printed only when setExpirationTime returned without throwing.
                ConsoleOutput.printMessage("Authentication data expiration time set.", parameters);
            }
	    }
        catch (Exception e)
        {
            ConsoleOutput.reportError(e, parameters);
            ConsoleOutput.printMessage("Error in setting authentication configuration.",
                                       parameters);
        }
    }

    public void printUsage(ParamList parameters)
    {
        ConsoleOutput.printMessage("Sets an expiration time for the authentication data.\n"
                + "If you omit the arguments, expiration time is disabled.\n"
                + "- number: Non-negative number of minutes or hours.\n"
                + "- unit:   Minutes or hours, the abbreviations m and h are accepted.\n"
                + "Example: set authentication expiration 2 h\n",
                parameters);

        ConsoleOutput.printMessage("Correct syntax: set authentication expiration [<number> m|minutes|h|hours]",
                                   parameters);
    }


}
