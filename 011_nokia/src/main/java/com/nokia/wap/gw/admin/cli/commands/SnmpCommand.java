/*
 * Provides shared parsing and lookup helpers for SNMP commands. Access modes, trap versions and
 * trap ports are converted from user text into the values the commands use. Communities and trap
 * hosts are found by exact name or address in arrays supplied by the caller. The parsers return a
 * sentinel ('\0' or -1) instead of throwing, so subclasses must check the result, and empty input
 * selects a default in each parser.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.cli.AdminCli;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost;

/**
 * Base class for SNMP commands.
 */
public abstract class SnmpCommand extends CommandBase
{
  //--------------------------------------------------------------------------
  //--- Class constant definitions -------------------------------------------
  //--------------------------------------------------------------------------

  protected static final String READ_ONLY = "read-only";
  /**
   * The short forms are accepted alongside the long ones by parseAccessMode.
   */
  protected static final String READ_ONLY_SHORT = "r";
  protected static final String READ_WRITE = "read-write";
  protected static final String READ_WRITE_SHORT = "rw";

  //--------------------------------------------------------------------------
  //--- Methods ---------------------------------------------------------
  //--------------------------------------------------------------------------

  /**
   * Parses a string that contains SNMP community access mode.
   * @param mode The access mode in a String: "read-only", "read-write","r" or "rw"
   * (an empty string means read-only).
   * @return 'r' for read-only or 'w' for read-write access
   * (in case of invalid mode the character '\0' is returned)
   */
  protected char parseAccessMode(String mode)
  {
    char ret;

    // An empty mode counts as read-only, so omitting the argument never grants write access; a
    // null mode throws NullPointerException on length().
    if (mode.length() == 0 || mode.equals(SnmpCommand.READ_ONLY) || mode.equals(SnmpCommand.READ_ONLY_SHORT))
      ret = 'r'; // Read-only access
    else if (mode.equals(SnmpCommand.READ_WRITE) || mode.equals(SnmpCommand.READ_WRITE_SHORT))
      ret = 'w'; // Read-write access
    else
      ret = '\0'; // Invalid access
    return ret;
  }

  /**
   * Searches for a SnmpCommunity object by name.
   * @param coms The array of all currently available SNMP communities.
   * @param name The name of the community to be searched (case-sensitive).
   * @return The wanted SnmpCommunity object or null if not found.
   */
  protected I_SnmpCommunity findCommunity(I_SnmpCommunity[] coms, String name)
  {
    // A null array is treated like an empty one and yields null.
    if (coms != null)
    {
      for (int i = 0; i < coms.length; i++)
      {
        // The match is case-sensitive, and because the name is the receiver of equals, a community
        // whose name is null is simply skipped.
        if (name.equals(coms[i].getName()))
          return coms[i];
      }
    }
    return null;
  }

  /**
   * Parses the trap version.
   * @param version The trap version as a string ("1", "2" or the localized
   * version name); an empty string means version 2.
   * @return The trap version (0 for version 1, 1 for version 2). -1 if not valid.
   */

  protected int parseTrapVersion(String version)
  {
    // Version names also come from the CLI's localized resources, so the localized name for
    // version 1 is accepted as well as "1".
    LocalizedResources ui = AdminCli.getUi();
    int ret;

    // The result is the version minus one: "1" gives 0, and "2" or an empty string gives 1.
    if (version.equals("1") || version.equals(ui.getString("snmp.trap.version1")))
      ret = 0;
    else if (version.length() == 0 || version.equals("2") || version.equals(ui.getString("snmp.trap.version2")))
      ret = 1;
    else
      ret = -1;

    return ret;
  }

  /**
   * Parses a string based on how the trap port is written and converts it to integer.
   * @param port Port number, or an empty string for the default port.
   * @return The SNMP trap port number to be set. -1 if not valid.
   */

  protected int parseTrapPort(String port)
  {
    int ret;

    // 162 is the standard SNMP trap port, used when no port is given.
    if (port.length() == 0)
      ret = 162; // Default trap port for SNMP traps
    else
    {
      // A non-numeric port yields -1; a numeric one is parsed and any negative result maps to -1,
      // so "-5" gives -1 and "1620" gives 1620.
      if (checkInt(port, null))
      {
        ret = parseIntOrMinusOne(port);
        if (ret < 0)
          ret = -1;
      }
      else
        ret = -1;
    }
    return ret;
  }

  /**
   * Searches for a SnmpTrapHost object by name.
   * @param hosts The array of all currently available SNMP trap hosts.
   * @param address The address of the trap host to be searched.
   * @return The wanted SnmpTrapHost object or null if not found.
   */
  protected I_SnmpTrapHost findTrapHost(I_SnmpTrapHost[] hosts, String address)
  {
    if (hosts != null)
    {
      for (int i = 0; i < hosts.length; i++)
      {
        // Addresses are compared as plain strings, so the same host written differently does not
        // match.
        if (address.equals(hosts[i].getAddress()))
          return hosts[i];
      }
    }
    return null;
  }
}
