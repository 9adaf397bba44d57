/*
 * Implements a CLI command that shows SNMP trap hosts in a fixed-width table: either all of them,
 * or only the one whose address is given as the optional argument. execute fetches the whole trap
 * host array from the SNMP manager, then either filters it with the inherited findTrapHost or
 * prints every entry. Both paths share formatHeader and formatTrapHost, so rows line up under the
 * header. A missing host is signalled by throwing ServerException inside the try, so it reaches
 * the same error report as a remote failure.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.AdminCli;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost;

import java.util.Vector;

/**
 * A command which is used to view the information of an SNMP trap host.
 */
public class ShowSnmpTrapHostCommand extends SnmpCommand
{
    private static final String SHOW_SNMP_TRAPHOST_COMMAND = "show snmp traphost";

    /**
     * Column widths in characters. Each column is padded with padRight, and the columns are joined
     * by single spaces. A full row is therefore 30 + 20 + 15 plus two separators, which is the 67
     * dashes the header rule draws.
     */
    private static final int ADDRESS_WIDTH = 30;
    private static final int VERSION_WIDTH = 20;
    private static final int PORT_WIDTH = 15;

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return SHOW_SNMP_TRAPHOST_COMMAND;
    }

    /**
     * {@inheritDoc}
     */
    public boolean validate(final String line, final ParamList paramList)
    {
        final String split[] = CommandBase.split(line, SHOW_SNMP_TRAPHOST_COMMAND);
        // Written by hand instead of with validateArgs because the address is optional. Zero
        // tokens lists all hosts and one token selects a host. Anything else is rejected: "show
        // snmp traphost a b" gives two tokens and fails.
        if (split.length != 0 && split.length != 1)
        {
            ConsoleOutput.printMessage("Invalid syntax: " + line, paramList); //$NON-NLS-1$
            printUsage(paramList);
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void execute(final String line, final I_RemoteServerManager serverManager, final I_ManagementSession session, final ParamList paramList)
    {
        try
        {
            final String[] split = CommandBase.split(line, SHOW_SNMP_TRAPHOST_COMMAND);
            final String sessionId = session.getSessionId();
            final I_SnmpTrapHost[] trapHosts = serverManager.getRemoteSNMPManager(sessionId).getTrapHosts(sessionId);
            // A null or empty result is handled before any lookup, so findTrapHost never sees an
            // empty array. When an address was given, this case still reports the host as not
            // found rather than reporting an empty list.
            if (trapHosts == null || trapHosts.length == 0)
            {
                if (split.length == 1)
                {
                    throw new ServerException(1, "Trap host " + split[0] + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
                }
                ConsoleOutput.printMessage("There are no trap hosts.", paramList); //$NON-NLS-1$
                return;
            }
            // The localized resources are only used to turn the numeric SNMP version into a
            // display label.
            LocalizedResources ui = AdminCli.getUi();
            if (split.length == 1)
            {
                // The lookup uses the argument as typed; a null result means no host matched and
                // becomes the same not-found exception.
                final I_SnmpTrapHost trapHost = findTrapHost(trapHosts, split[0]);
                if (trapHost == null)
                {
                    throw new ServerException(1, "Trap host " + split[0] + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
                }
                ConsoleOutput.printMessage(formatHeader(), paramList);
                ConsoleOutput.printMessage(formatTrapHost(trapHost, ui), paramList);
            }
            else
            {
                // All rows are collected first and printed with one printLines call: a title line,
                // then the header, then one row per host in array order.
                final Vector lines = new Vector();
                lines.add("SNMP trap hosts:"); //$NON-NLS-1$
                lines.add(formatHeader());
                for (int i = 0; i < trapHosts.length; i++)
                {
                    lines.add(formatTrapHost(trapHosts[i], ui));
                }
                ConsoleOutput.printLines(lines, paramList);
            }
        }
        catch (final Exception e)
        {
            ConsoleOutput.reportError(e, paramList);
            ConsoleOutput.printMessage("Can't get the SNMP trap hosts.", paramList); //$NON-NLS-1$
        }
    }

    /**
     * {@inheritDoc}
     */
    public void printUsage(final ParamList paramList)
    {
        ConsoleOutput.printMessage("Shows the information of a specific trap host.\nIf you omit the argument, all the trap hosts are shown.\n- address: The address of the SNMP trap host.\nExample: show snmp traphost 203.0.113.123\n", paramList); //$NON-NLS-1$
        ConsoleOutput.printMessage("Correct syntax: show snmp traphost [<address>]", paramList); //$NON-NLS-1$
    }

    private String formatTrapHost(final I_SnmpTrapHost trapHost, final LocalizedResources ui)
    {
        // Maps the server's version code to a label: 0 gets the localized version-1 text and 1 the
        // version-2 text. Any other code, for example 3, prints as "Unknown version 3", so an
        // unexpected value still appears in the table.
        final int snmpVersion = trapHost.getSNMPVersion();
        String version;
        switch (snmpVersion)
        {
            case 0:
                version = ui.getString("snmp.trap.version1"); //$NON-NLS-1$
                break;
            case 1:
                version = ui.getString("snmp.trap.version2"); //$NON-NLS-1$
                break;
            default:
                version = "Unknown version " + snmpVersion; //$NON-NLS-1$
                break;
        }
        // The layout must match formatHeader column for column, since both use the same widths and
        // single-space separators. The port is turned into text with Integer.toString before it is
        // padded.
        String info = ConsoleOutput.padRight(trapHost.getAddress(), ADDRESS_WIDTH) + " " + //$NON-NLS-1$
                      ConsoleOutput.padRight(version, VERSION_WIDTH) + " " + //$NON-NLS-1$
                      ConsoleOutput.padRight(Integer.toString(trapHost.getPort()), PORT_WIDTH);
        return info;
    }

    private String formatHeader()
    {
        // The header text ends in a newline, so the returned string is two lines: the column
        // titles and a dashed rule beneath them.
        String info = ConsoleOutput.padRight("Host:", ADDRESS_WIDTH) + " " + //$NON-NLS-1$ //$NON-NLS-2$
                      ConsoleOutput.padRight("SNMP version:", VERSION_WIDTH) + " " + //$NON-NLS-1$ //$NON-NLS-2$
                      ConsoleOutput.padRight("Port:", PORT_WIDTH) + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
        // The +2 counts the two single-space separators between the three columns.
        for (int i = 0; i < ADDRESS_WIDTH + VERSION_WIDTH + PORT_WIDTH + 2; i++)
        {
            info += "-"; //$NON-NLS-1$
        }
        return info;
    }

}
