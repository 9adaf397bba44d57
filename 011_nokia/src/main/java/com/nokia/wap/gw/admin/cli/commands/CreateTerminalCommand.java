/*
 * Implements the "create terminal" command, which adds a terminal identifier to the server's
 * access control through I_RemoteAccessControl. validate accepts the identifier alone or followed
 * by "allowed" or "denied". execute turns that word into a boolean and passes it to addTerminal.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class CreateTerminalCommand extends CommandBase
{
    private static final String COMMAND_NAME = "create terminal";

    public String getName()
    {
        return COMMAND_NAME;
    }

    public boolean validate(String line, ParamList parameters)
    {
        String[] args = CommandBase.split(line, COMMAND_NAME);

        // One argument is always accepted. With two, the second must be exactly "allowed" or
        // "denied", case-sensitive; three or more fail.
        if (((args.length == 1) || ((args.length == 2) && ((args[1].equals("allowed")) || (args[1].equals("denied")))	)))
        {
            return true; // Ok
        }
        else
        {
            ConsoleOutput.printMessage("Invalid syntax: " + line, parameters);
            printUsage(parameters);
            return false;
        }
    }


    public void execute(String line,
                        I_RemoteServerManager remoteServerManager,
                        I_ManagementSession session,
                        ParamList parameters)
    {
        String[] args;
        I_RemoteAccessControl remoteAccessControl;

        try
        {
            // The remote access control is fetched before the line is split, so a failure to get
            // it ends the command before any argument is read.
            remoteAccessControl = remoteServerManager.getRemoteAccessControl(session.getSessionId());
            args = CommandBase.split(line, COMMAND_NAME);
            
            boolean isAllowed = false;
            
            if (args.length == 1 || args[1].equals("allowed"))
                isAllowed = true;

            // Add a terminal to the access control list
            remoteAccessControl.addTerminal(session.getSessionId(), args[0], false, isAllowed);

            // Printed only when addTerminal returned without throwing.
            ConsoleOutput.printMessage("Terminal " + args[0] + " added.", parameters);
        }
        catch (Exception e)
        {
            ConsoleOutput.reportError(e, parameters);
            ConsoleOutput.printMessage("Can't add a terminal.", parameters);
        }
    }

    public void printUsage(ParamList parameters)
    {
        ConsoleOutput.printMessage("Adds a new terminal number to either access control list (allowed, denied).\n"
                + "- terminal: An MSISDN or an IP address.\n"
                + "- listType: Defines whether a user is allowed or denied to access the\n"
                + "Acme Portal Gateway.\n"
                + "Example: create terminal +35840123456 allowed\n",
                parameters);
                
        ConsoleOutput.printMessage("Correct syntax: create terminal <terminal> [allowed|denied]", parameters);
        ConsoleOutput.printMessage("     allowed is default.", parameters);
    }
}
