/*
 * Lists the users and user groups allowed or denied access to one URL, read through the remote
 * access control. execute first reads the URL's access type. The types meaning "allowed for all"
 * and "denied for all" produce a single line and return. Otherwise the four user and group lists
 * are fetched, and their entries are printed as labelled sections separated by blank lines. A
 * ServerException with code 9002 is not treated as an error; the user is told that the URL is
 * unrestricted.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteServerUrl;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserGroup;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

import java.util.Vector;

/**
 * Command class for listing the users and user
 * groups that have access to some particular URL
 */
public class ShowAclCommand extends CommandBase
{
    private static final String commandName = "show acl";
    public String getName() {
        return commandName;
    }
    public boolean validate (String args, ParamList params)
    {
        // The single argument is the URL to look up.
        return validateArgs (args, commandName, new boolean[] {false}, params);
    }
    public void execute (String args, I_RemoteServerManager remoteServerMan, 
        I_ManagementSession session, ParamList params)
    {
        try
        {
            I_RemoteAccessControl rac = remoteServerMan.getRemoteAccessControl (session.getSessionId());
            String[] parts = split (args, commandName);
            // For a URL outside the access control, this lookup can end in the 9002 case handled
            // in the catch block.
            I_RemoteServerUrl url = rac.getUrl (session.getSessionId(), parts[0]);
            int accessType = url.getAccessType (session.getSessionId()); 
            // access type 1: allowed for all
            if (accessType == 1)
            {
                ConsoleOutput.printMessage ("Access is allowed for all.", 
                        params);
                return;
            }
            // access type 2: denied for all
            if (accessType == 2)
            {
                ConsoleOutput.printMessage ("Access is denied for all.", 
                        params);
                return;
            }
            // All four lists are fetched before any line is built, so a failed fetch prints none
            // of the sections.
            I_RemoteUser[] allowedUsers =
                url.getAllowedUsers (session.getSessionId());
            I_RemoteUserGroup[] allowedGroups =
                url.getAllowedUserGroups (session.getSessionId());
            I_RemoteUser[] deniedUsers =
                url.getDeniedUsers (session.getSessionId());
            I_RemoteUserGroup[] deniedGroups =
                url.getDeniedUserGroups (session.getSessionId());
            // The lines are collected first and printed in one printLines call at the end.
            Vector lines = new Vector();
            lines.add("Allowed users:");
            for (int i=0; i < allowedUsers.length; ++i)
            {
                // The leading "" forces string concatenation, so the user id is joined as text to
                // the username, as in "5 alice".
                lines.add("" + 
                    allowedUsers[i].getUserId (session.getSessionId()) + 
                    " " + 
                    allowedUsers[i].getUsername(session.getSessionId()));
            }
            // The empty strings separate the four sections in the printed output.
            lines.add ("");
            lines.add("Allowed user groups:");
            for (int i=0; i < allowedGroups.length; ++i)
            {
                lines.add (allowedGroups[i].getName (session.getSessionId()));
            }
            lines.add ("");
            lines.add("Denied users:");
            for (int i=0; i < deniedUsers.length; ++i)
            {
                lines.add("" + 
                    deniedUsers[i].getUserId (session.getSessionId()) + 
                    " " + 
                    deniedUsers[i].getUsername (session.getSessionId()));
            }
            lines.add ("");
            lines.add("Denied user groups:");
            for (int i=0; i < deniedGroups.length; ++i)
            {
                lines.add (deniedGroups[i].getName (session.getSessionId()));
            }
            // An empty list still prints its heading, followed by no entries.
            ConsoleOutput.printLines (lines, params);
        }
        catch (Exception e)
        {
            // error code 9002: the URL is not in the access control
            if (e instanceof ServerException && 
                    ((ServerException)e).getErrorCode() == 9002)
            {
                ConsoleOutput.printMessage ("URL is not in the access " +
                        "control, so access is allowed for all.", params);
            }
            else
            {
                ConsoleOutput.reportError (e, params);
                ConsoleOutput.printMessage ("Can't get users of the url.", 
                        params);
            }
        }
    }
    public void printUsage(ParamList params)
    {
        String text =
            "Lists all the users and user groups that are allowed or denied\n" +
            "to access a specific URL.\n" +
            "Example: show acl http://www.company.example\n";
        ConsoleOutput.printMessage (text, params);            
        ConsoleOutput.printMessage (
                "Correct syntax: " + commandName + " <url>", params);
    }
    
}
