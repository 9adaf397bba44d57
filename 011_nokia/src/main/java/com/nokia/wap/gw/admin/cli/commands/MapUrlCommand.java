package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteExtensionMapping;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command class for creating a mapping from a URL 
 * to a servlet (used in HTTP connections).
 */
public class MapUrlCommand extends CommandBase
{
    private static final String commandName = "map url";
    
    public String getName() {
        return commandName;
    }
    public boolean validate(String args, ParamList params)
    {
        String[] parts = split (args, commandName);
        // At least a URL and one servlet name are required, but the parts themselves are not
        // checked for being empty.
        if (parts.length > 1)
        {
            return true;
        }
        else
        {
            ConsoleOutput.printMessage("Invalid syntax: " + args, params);
            printUsage(params);
            return false;
        }
    }
    public void execute(String args, I_RemoteServerManager remoteServerMan, 
            I_ManagementSession session, 
            ParamList params)
    {

        try
        {
            String sessionId = session.getSessionId();
            String[] parts = split(args, commandName);
            I_RemoteExtensionManager remote = 
               remoteServerMan.getRemoteExtensionManager(sessionId);
        
            String url = parts[0];
            // For example, "map url a S1 S2" gives url "a" and servletNames {"S1", "S2"}, with the
            // chain order preserved.
            String[] servletNames = new String[parts.length - 1];

            for (int i = 1; i < parts.length; ++i)
                servletNames[i - 1] = parts[i];

            boolean editValue = false;
            I_RemoteExtensionMapping[] existingMappings = 
                remote.getExtensionMappings(sessionId);
            // The loop stops at the first matching mapping, so only one existing entry is ever
            // edited.
            for (int i = 0; i < existingMappings.length; ++i)
            {
                String mUrl = existingMappings[i].getURL(sessionId);
                // The url to set may not begin with http://
                if (mUrl.equals(url) || 
                        mUrl.equals("http://" + url))
                {
                    // this url is already mapped, update
                    remote.editExtensionMapping(sessionId, existingMappings[i], 
                            mUrl, servletNames);
                    editValue = true;
                    break;
                }
            }
            if (!editValue)
            {
                // the url is not yet in the list, create a new mapping
                remote.addExtensionMapping(sessionId, servletNames, url);
            }
            // Two parts means a single servlet, so its name is echoed. Three or more parts are
            // reported only as a chain.
            if (parts.length == 2)
            {
                ConsoleOutput.printMessage("URL " + url + " mapped to " +
                           parts[1], params);
            }
            else
            {
                ConsoleOutput.printMessage("URL " + url + 
                        " mapped to a servlet chain.", params);
            }
        }
        catch (Exception e)
        {
            ConsoleOutput.reportError (e, params);
            ConsoleOutput.printMessage("Can't map URL to a servlet.", params);
        }
    }
    
    public void printUsage(ParamList params)
    {
        String text =
            "Maps a specific URL to a specific Acme Gateway Server servlet\n" +
            "or servlet chain.\n" +
            "- URL: Any URL address you want to map to a servlet or " +
            "servlet chain.\n" +
            "- servletName: Name of the servlet/servlet chain to which " +
            "a URL is to be\nmapped.\n" +
            "Example: map url http://yourdomain/helloworld HelloWorld " +
            "OtherServlet\n";
        ConsoleOutput.printMessage(text, params);            
        ConsoleOutput.printMessage(
                "Correct syntax: " + commandName + " <URL> <servletName> " +
                "[<servletName2> ...]", params);
    }

}
