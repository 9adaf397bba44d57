/*
 * Lists the gateway's administrator users, or only one when a username is given, as a single
 * padded "Username:" column under a dashed rule. For a full listing, execute fetches all admin
 * names, then fetches each admin's record separately. It collects the lines in a Vector and prints
 * them at once. Remote failures are caught and reported instead of propagating.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAdminUser;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

/**
 * Command-line handler for the "show admins" command.
 */
public class ShowAdminsCommand extends CommandBase
{
    private static final String COMMAND_NAME = "show admins";
    // Column width in the output.
    private static final int COLUMN_WIDTH = 15;
    
    public String getName() { return COMMAND_NAME; }
    
    public boolean validate(String commandStr, ParamList paramList)
    {
        String[] params = split(commandStr, COMMAND_NAME);
        // Zero or one argument is accepted; two or more are rejected.
        if (params.length >= 2)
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
            
            I_RemoteUserManagement userManagement = serverManager.getRemoteUserManager(sessionId);
                        
            if (params.length == 1)
            {
                // The single-user path prints the header and the row with separate calls and has
                // no "Administrator users:" title.
                I_RemoteAdminUser adminUser = userManagement.getAdminUser(sessionId, params[0]);
                ConsoleOutput.printMessage(formatHeader(), paramList);
                ConsoleOutput.printMessage(formatAdminUser(adminUser, sessionId), paramList);
            }
            else
            {
                // All administrators
                String[] adminUsers = userManagement.getAdminUsers(sessionId);
                
                Vector output = new Vector();
                output.add("Administrator users:");
                output.add(formatHeader());
                // Each name needs its own getAdminUser call, so n admins cost n + 1 remote calls.
                // Because lines go into the Vector first, a failure on any one admin prints no
                // partial table.
                for (int i = 0; i < adminUsers.length; i++)
                {
                    I_RemoteAdminUser adminUser = userManagement.getAdminUser(sessionId, adminUsers[i]);
                    output.add(formatAdminUser(adminUser, sessionId));
                }
                ConsoleOutput.printLines(output, paramList);
            }
        }
        catch(Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Error in getting admin user information.", paramList);
        }
    }

    public void printUsage(ParamList paramList)
    {
        ConsoleOutput.printMessage(
                "Lists all the administrators of the Gateway Server.\n" +
                "The listing currently includes only the username\n" +
                "of every administrator user. Enter a single username to\n" +
                "view the data of a specific administrator.\n" +
                "Example: show admins boss\n",
                paramList);
        ConsoleOutput.printMessage("Correct syntax: show admins [<username>]", paramList);
    }

    private String formatAdminUser(I_RemoteAdminUser adminUser, String sessionID) 
        throws Exception
    {
        // The username is read back from the remote record rather than reusing the typed or listed
        // name.
        return ConsoleOutput.padRight(adminUser.getUsername(sessionID), 
                COLUMN_WIDTH);
    }

    private String formatHeader()
    {
        // With COLUMN_WIDTH 15, this gives "Username:" padded to 15 characters, a newline, then a
        // rule of 15 dashes.
        String result = ConsoleOutput.padRight("Username:", COLUMN_WIDTH) + "\n";
        for (int i = 0; i < COLUMN_WIDTH; i++)
        {
            result += "-";
        }
        return result;
    }

}
