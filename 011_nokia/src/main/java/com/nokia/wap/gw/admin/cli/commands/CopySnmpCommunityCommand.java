/*
 * Copies an SNMP community under a new name using the remote SNMP manager. validate requires
 * exactly two non-empty names. execute fetches all communities once and runs three checks on that
 * list in a fixed order: the source must exist, the names must differ, and the target must not
 * exist. It then renames the found community object and submits it with addCommunity. Any rule
 * failure is thrown as a ServerException and reported by the shared catch block.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;

/**
 * Command class for copying an SNMP community under a new name
 */
public class CopySnmpCommunityCommand extends SnmpCommand 
{
    private static final String commandName = "copy snmp community";

    public String getName() {
        return commandName;
    }
    public boolean validate (String args, ParamList params)
    {
        String[] parts= split (args, commandName);
        // Exactly two non-empty names are accepted, so "copy snmp community public" fails here
        // before any remote call is made.
        if (parts.length == 2 && parts[0].length()>0 && 
                parts[1].length()>0)
        {
            return true;
        }
        else
         {
            ConsoleOutput.printMessage ("Invalid syntax: " + args, params);
            printUsage (params);
            return false;
        }
    }
    public void execute (String args, I_RemoteServerManager remoteServerMan,
        I_ManagementSession session, 
        ParamList params)
    {
        String[] parts = null;
        try
        {
            parts = split (args, commandName);

            String oldCommunity = parts[0];
            String newCommunity = parts[1];

            String sessionId = session.getSessionId();
            I_RemoteSNMPManager remote = 
                remoteServerMan.getRemoteSNMPManager(sessionId);

            I_SnmpCommunity[] communities =
                remote.getCommunities (sessionId);
            // findCommunity is applied twice to the same fetched array, first for the source name
            // and later for the target name.
            I_SnmpCommunity oldCm = findCommunity (communities, oldCommunity);

            if (oldCm == null)
            {
                throw new ServerException (1, "Community " + oldCommunity + 
                        " not found.");
            }
            // This test comes after the lookup, so "copy snmp community x x" with an unknown x
            // reports "not found" rather than the self-copy error.
            if (oldCommunity.equals (newCommunity))
            {
                throw new ServerException (1, "Can't copy a community to " + 
                        "itself.\nGive a new name for a community.");
            }

            if (findCommunity (communities, newCommunity) != null)
            {
                throw new ServerException (1, "Community " + newCommunity + 
                        " already exists.");
            }

            // The community found above is renamed and handed to addCommunity, so its access type
            // and MIB groups travel with it under the new name.
            oldCm.setName (newCommunity);
            remote.addCommunity (sessionId, oldCm);
            ConsoleOutput.printMessage (
                    "Community " + oldCommunity + " copied.", params);
        }
        catch (Exception e)
        {
            // All three rule violations reach this block as ServerExceptions with code 1, followed
            // by the generic copy failure message.
            ConsoleOutput.reportError (e, params);
            ConsoleOutput.printMessage("Can't copy a community.", params);
        }
    }
    public void printUsage(ParamList params)
    {
        String text =
            "Creates a new community with the same access type and MIB " +
            "groups\nas the old community.\n" +
            "- oldName: The community to be copied.\n" +
            "- newName: The name of the new community.\n" +
            "Example: copy snmp community public myCommunity\n";
        ConsoleOutput.printMessage (text, params);            
        ConsoleOutput.printMessage (
                "Correct syntax: " + commandName + " <oldName> <newName>", 
                params);
    }
}
