/*
 * Lists the names of all user groups on the gateway for the "show groups" command. validate
 * accepts only the bare command, calling validateArgs with an empty flag array. execute then
 * fetches the group array from the remote user manager and turns each entry into one output line
 * through formatGroup. Every remote call passes the session ID of the management session. Any
 * failure is reported together with a fixed message and is not passed on to the caller.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserGroup;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Command "show groups".
 */
public class ShowGroupsCommand extends CommandBase
{
  //--------------------------------------------------------------------------
  //--- Class constant definitions -------------------------------------------
  //--------------------------------------------------------------------------

  private static final String SHOW_GROUPS_COMMAND = "show groups";

  //--------------------------------------------------------------------------
  //--- Methods ---------------------------------------------------------
  //--------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  public String getName()
    { return SHOW_GROUPS_COMMAND; }

  /**
   * {@inheritDoc}
   */
  public boolean validate(String line, ParamList params)
    { return validateArgs(line, SHOW_GROUPS_COMMAND, new boolean[0], params); }

  /**
   * {@inheritDoc}
   */
  public void execute(String line, I_RemoteServerManager manager,
                      I_ManagementSession mgmt, ParamList params)
  {
    try
    {
      // The user manager is looked up with the session ID, and the same ID is passed again to
      // getUserGroups; either call can throw, which the catch below handles.
      I_RemoteUserGroup groups[] = manager.getRemoteUserManager(mgmt.getSessionId()).getUserGroups(mgmt.getSessionId());

      // A null array and an empty one are treated alike, so the user sees a message instead of a
      // bare header.
      if (groups == null || groups.length == 0)
      {
        ConsoleOutput.printMessage("There are no user groups", params);
      }
      else
      {
        // Prints the groups
        Vector lines = new Vector();
        // The header goes first, so the vector holds one header plus one line per group; three
        // groups give four lines.
        lines.add("User groups:");

        for (int i = 0; i < groups.length; i++)
          lines.add(formatGroup(groups[i], mgmt));

        ConsoleOutput.printLines(lines, params); // Prints the lines.
      }
    }
    catch (Exception e)
    {
      // The error is reported first and the generic message second, so the user sees both the
      // cause and which command failed.
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Can't get user groups.", params);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void printUsage(ParamList params)
  {
    ConsoleOutput.printMessage("Lists all the existing user groups of the Example Gateway.\n", params);
    ConsoleOutput.printMessage("Correct syntax: " + SHOW_GROUPS_COMMAND, params);
  }

  private String formatGroup(I_RemoteUserGroup group, I_ManagementSession mgmt)
    throws RemoteException, ServerException
  {
    // Each name costs one remote call; an exception here leaves the loop in execute and lands in
    // its catch, so no partial list is printed.
    return group.getName(mgmt.getSessionId()); // Returns the group name.
  }
}
