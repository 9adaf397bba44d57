package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;

public class CreateSnmpCommunityCommand extends SnmpCommand
{
    private static final String COMMAND_NAME = "create snmp community";

    public String getName()
    {
        return COMMAND_NAME;
    }

    public boolean validate(String line, ParamList parameters)
    {
        String[] args = CommandBase.split(line, COMMAND_NAME);

        if ((args.length == 1)
                && (args[0].length() > 0))
        {
            return true; // Ok
        }

        if ((args.length > 1)
                && (args.length <= 2)
                && (args[0].length() > 0)
                && (parseAccessMode(args[1]) != '\u0000'))
        {
            return true; // Ok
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
        String[] args;
        I_RemoteSNMPManager snmpManager;

        try
        {
            args = CommandBase.split(line, COMMAND_NAME);

            String sessionID = session.getSessionId();
            // Get the remote SNMP manager.
            snmpManager = remoteServerManager.getRemoteSNMPManager(sessionID);

            if (findCommunity(snmpManager.getCommunities(sessionID), args[0]) != null)
            {
                throw new ServerException(1, "Community "
                        + args[0] + " already exists.");
            }

            // Create a new community
            I_SnmpCommunity snmpCommunity = snmpManager.createCommunity(sessionID);

            snmpCommunity.setName(args[0]);

            if (args.length > 1)
            {
                snmpCommunity.setAccessLevel(parseAccessMode(args[1]));
            }
            else
            {
                snmpCommunity.setAccessLevel(parseAccessMode(""));
            }

            // Add a community
            snmpManager.addCommunity(sessionID, snmpCommunity);

            ConsoleOutput.printMessage("Community "
                    + args[0]
                    + " created.", parameters);
        }
        catch (Exception e)
        {
            ConsoleOutput.reportError(e, parameters);
            ConsoleOutput.printMessage("Can't create a new community.", parameters);
        }
    }

    public void printUsage(ParamList parameters)
    {
        ConsoleOutput.printMessage("Creates a new SNMP community.\n"
                + "- name:       The name of the community.\n"
                + "- accessType: r = read-only  (default)\n"
                + "              rw = read-write\n"
                + "Example: create snmp community myCommunity r\n",
                parameters);

        ConsoleOutput.printMessage("Correct syntax: create snmp community <name> [<accessType>]", parameters);
        ConsoleOutput.printMessage("     accessType: read-only is default", parameters);
    }
}
