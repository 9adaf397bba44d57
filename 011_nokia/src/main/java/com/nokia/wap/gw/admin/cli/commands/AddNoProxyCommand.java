/*
 * Adds a domain to the proxy settings' list of direct domains, that is, domains reached without
 * the proxy. execute reads the current domain list, copies it into an array one slot longer and
 * appends the new domain. It stops early if the domain is already in the list. Because
 * setProxySettings takes the whole configuration, the host, port, username and password are read
 * back and passed unchanged alongside the new list.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteProxySettings;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command class for adding a new domain that
 * doesn't require a proxy connection
 */
public class AddNoProxyCommand extends HttpCommandBase
{
    private static final String commandName = "add noproxy";
    public String getName() {
        return commandName;
    }
    public boolean validate (String args, ParamList params)
    {
        // Exactly one argument, the domain, is accepted.
        return validateArgs (args, commandName, new boolean[] { false }, params);
    }
    public void execute (String args, I_RemoteServerManager remoteServerMan, 
        I_ManagementSession session, ParamList params)
    {
        try
        {
            String sessionId = session.getSessionId();
            String[] parts = split (args, commandName);
            I_RemoteProxySettings settings = 
                getHttpManager(remoteServerMan, sessionId).
                                getProxySettings (sessionId);
            String[] domains = settings.getDirectDomains (
                            sessionId);
            // One slot larger than the current list. For example, two existing domains give an
            // array of three, with the new domain in the last slot.
            String[] newDomains = new String[domains.length + 1];
            for (int i=0; i<domains.length; ++i)
            {
                // The comparison is an exact String.equals, so differences in case count as
                // different domains. A match returns from inside the try block, prints only the
                // notice and leaves the settings untouched.
                if (domains[i].equals (parts[0]))
                {
                    ConsoleOutput.printMessage (
                            "Domain is already in the list.", params);
                    return;
                }
                newDomains[i] = domains[i];
            }
            // The loop has already copied every existing domain, so only the last slot is left to
            // fill.
            newDomains[newDomains.length - 1] = parts[0];
            // All other proxy values are taken from the current settings, so only the domain list
            // actually changes.
            settings.setProxySettings (sessionId, 
                settings.getHost(sessionId), 
                settings.getPort(sessionId), 
                settings.getUsername(sessionId), 
                settings.getPassword(sessionId), 
                newDomains);
            ConsoleOutput.printMessage ("Direct connections allowed to " + 
                    parts[0], params);
        }
        catch (Exception e)
        {
            ConsoleOutput.reportError (e, params);
            ConsoleOutput.printMessage ("Error in setting proxy information.", 
                    params);
        }
    }
    public void printUsage(ParamList params)
    {
        String text =
            "Allows direct connections without a proxy to a selected domain.\n" +
            "Example: add noproxy www.company.example\n";
        ConsoleOutput.printMessage (text, params);            
        ConsoleOutput.printMessage ("Correct syntax: " + commandName + " <domain>", 
                params);
    }
    
}
