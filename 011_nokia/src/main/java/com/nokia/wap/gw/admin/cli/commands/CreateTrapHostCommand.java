/*
 * Adds an SNMP trap host through the remote SNMP manager, given an address and an optional version
 * and port. validate accepts one to three arguments and checks the version and port with
 * parseTrapVersion and parseTrapPort, where -1 marks a rejected value. execute splits the
 * arguments again and refuses an address that is already among the current trap hosts. It then
 * fills in the host object the manager creates and hands it back through addTrapHost. Every
 * failure, including a duplicate address, is reported by the same catch block and ends with a
 * fixed failure message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost;

/**
 * Command class for creating a new SNMP trap host
 */
public class CreateTrapHostCommand extends SnmpCommand 
{
    private static final String commandName = "create snmp traphost";

    public String getName() {
        return commandName;
    }
    public boolean validate (String args, ParamList params)
    {
        String[] parts= split (args, commandName);
        // A single non-empty argument is the address alone, so execute later falls back to the
        // default version and port.
        if (parts.length == 1 && parts[0].length()>0)
        {
            return true;
        }
        else if (parts.length > 1 && parts.length <=3 &&
            parts[0].length()>0 && parseTrapVersion(parts[1])!=-1 &&
            (parts.length < 3 || parseTrapPort(parts[2])!=-1))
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
            String sessionId = session.getSessionId();
            I_RemoteSNMPManager remote = 
                remoteServerMan.getRemoteSNMPManager(sessionId);
            I_SnmpTrapHost[] traphosts = 
                remote.getTrapHosts (sessionId);
            // The duplicate test runs against the trap host list fetched just above, before
            // anything is created on the server.
            if (findTrapHost(traphosts, parts[0]) != null)
            {
                throw new ServerException (1, "Trap host " + parts[0] + 
                        " already exists.");
            }
            // The manager supplies the host object, which is filled in below and takes effect only
            // when addTrapHost is called.
            I_SnmpTrapHost newhost = 
                remote.createTrapHost (sessionId);
            newhost.setAddress (parts[0]);
            // An empty string is how an omitted version or port is passed to the same parsers that
            // validate used for explicit values.
            if (parts.length > 1)
                newhost.setSNMPVersion (parseTrapVersion (parts[1]));
            else // take the default value
                newhost.setSNMPVersion (parseTrapVersion (""));
            if (parts.length > 2)
                newhost.setPort (parseTrapPort (parts[2]));
            else // take the default value
                newhost.setPort (parseTrapPort(""));
            // If an exception is thrown earlier, for instance by a setter, execution jumps to the
            // catch block and this call is never reached.
            remote.addTrapHost (sessionId, newhost);
            ConsoleOutput.printMessage ("Trap host " + parts[0] + " created.", 
                    params);
        }
        catch (Exception e)
        {
            // The duplicate case arrives here as a ServerException, so its message is reported
            // through reportError like any remote failure.
            ConsoleOutput.reportError (e, params);
            ConsoleOutput.printMessage("Can't create a new trap host.", params);
        }
    }
    public void printUsage(ParamList params)
    {
        String text =
            "Creates a new SNMP trap host.\n" +
            "If you omit the version and port, their default values are " +
            "used.\n" +
            "- address:    The address of the SNMP trap host.\n" +
            "- version:    SNMPv1 or SNMPv2C. These can be abbreviated " +
            "as 1 and 2\n" +
            "              The default is SNMPv2C.\n" +
            "- portNumber: The port number. The default port is 162\n" +
            "Example1: create snmp traphost 123.123.123.123\n" +
            "Example2: create snmp traphost 123.123.123.123 1 162\n";
        ConsoleOutput.printMessage (text, params);            
        ConsoleOutput.printMessage (
                "Correct syntax: " + commandName + " <address> " + 
                "[<version>] [<portNumber>]", params);
    }
}
