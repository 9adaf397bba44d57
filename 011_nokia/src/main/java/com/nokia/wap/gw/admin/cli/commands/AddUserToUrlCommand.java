/*
 * Grants or denies one gateway user access to one URL on the server. validate allows two or three
 * arguments: user, URL name and an optional "allowed" or "denied". execute resolves the user
 * through findUser from the user-command base and the URL through the remote access control. It
 * then adds the user's ID to that URL's allowed or denied list. An error from any lookup or remote
 * call ends the command with a reported error and no success message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteServerUrl;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command-line handler for the "add user to url" command.
 */
public class AddUserToUrlCommand extends UserCommand
{
    private static final String COMMAND_NAME = "add user to url";

    public String getName() { return COMMAND_NAME; }
    
    public boolean validate(String commandStr, ParamList paramList)
    {
        String[] params = split(commandStr, COMMAND_NAME);
        // Only two or three words are accepted, and a third word must equal "allowed" or "denied"
        // exactly, with matching case.
        if ((params.length != 2 && params.length != 3)
                || (params.length == 3 && 
                !(params[2].equals("allowed") || params[2].equals("denied"))))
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
            String[] params = split(commandStr, COMMAND_NAME);
            String sessionId = session.getSessionId();
            I_RemoteAccessControl remoteAccessControl = serverManager.getRemoteAccessControl(sessionId);
            I_RemoteUserManagement remoteUserManagement = serverManager.getRemoteUserManager(sessionId);
            
            // The user is resolved before the URL, so if the user lookup throws, the URL is never
            // requested.
            I_RemoteUser user = findUser(params[0], sessionId, remoteUserManagement);
            I_RemoteServerUrl remoteServerUrl = remoteAccessControl.getUrl(sessionId, params[1]);
            
            // Anything other than an explicit "denied", including a missing third word, falls
            // through to the allowed list.
            if (params.length == 3 && params[2].equals("denied"))
            {
                // Both branches pass the ID read back from the remote user object, not the name or
                // ID typed on the command line.
                remoteServerUrl.addDenied(sessionId, user.getUserId(sessionId));
            }
            else
            {
                remoteServerUrl.addAllowed(sessionId, user.getUserId(sessionId));
            }
            ConsoleOutput.printMessage("User " + params[0] + " added to url " + params[1] + ".",  paramList);
        }
        catch(Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't add user to an url.",  paramList);
        }
    }

    public void printUsage(ParamList paramList)
    {
        ConsoleOutput.printMessage(
                "Adds a new user who is either allowed or denied to access\n" +
                "to a specific URL address.\n" +
                "- username: The username/user ID of the new user.\n" +
                "Example: add user user1 http://www.portal.example allowed\n",
                paramList);
        ConsoleOutput.printMessage(
                "Correct syntax: add user to url <userId | username> <urlName> [allowed|denied]",
                paramList);
        // Matches the execute logic, where only an explicit "denied" picks the denied list.
        ConsoleOutput.printMessage("    (allowed is default)",paramList);
    }

}
