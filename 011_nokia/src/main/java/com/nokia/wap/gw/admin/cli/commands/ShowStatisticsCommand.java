/*
 * Builds a text report of all server statistics counters and prints it in one go. execute first
 * adds a line for the snapshot logging state. It then asks the statistics manager for every
 * counter group, and for each group reads every counter value with one remote call per counter.
 * appendCounterGroup turns each group into a blank separator line, a heading and one padded "name:
 * value" line per counter. All lines are collected in a Vector and printed at the end, so nothing
 * is shown if any remote call fails partway.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteStatisticsManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.statistics.StatisticsView;

import java.util.Vector;

public class ShowStatisticsCommand extends CommandBase
{
  private static final String commandName = "show statistics";

  // Width of the counter name column
  private static final int COLUMN_WIDTH = 40;

  public ShowStatisticsCommand()
  {
  }

  public String getName()
  {
    return commandName;
  }

  public boolean validate(String cmd, ParamList paramList)
  {
    // An empty flag array means the command takes no arguments after its name.
    boolean[] optionalDollars = {}; // Empty
    return validateArgs(cmd, commandName, optionalDollars, paramList);

  }

  // cmd is not used
  public void execute(String cmd, I_RemoteServerManager remoteServerManager,
                      I_ManagementSession session, ParamList paramList)
  {
    try
    {
      // Get the statistics from the server
      Vector lines = new Vector();
      String sessionId = session.getSessionId();
      I_RemoteStatisticsManager statisticsManager;
      statisticsManager = remoteServerManager.getRemoteStatisticsManager(sessionId);

      // Snapshot logging status
      lines.add("Snapshot logging is " + (statisticsManager.getAutoLog(sessionId) ? "on." : "off."));

      int[] counterGroupIds = statisticsManager.getCounterGroupIds(sessionId);
      for (int i = 0; i < counterGroupIds.length; ++i)
      {
        int[] counterIds = statisticsManager.getCounterIds(sessionId, counterGroupIds[i]);
        // Values are placed at the same index as their counter ids, so appendCounterGroup can pair
        // them by position with the names.
        long[] counterValues = new long[counterIds.length];
        for (int j = 0; j < counterIds.length; ++j)
        {
          counterValues[j] = statisticsManager.getCounterValue(sessionId, counterIds[j]);
        }

        // The group's lines are added right after its values are read, so groups appear in the
        // order the server returned their ids.
        appendCounterGroup(counterGroupIds[i], counterIds, counterValues, lines);
      }

      // Printing happens only after every group is read; if an exception occurs partway, the
      // collected lines are dropped and only the error is shown.
      ConsoleOutput.printLines(lines, paramList);
    }
    catch (Exception e)
    {
      ConsoleOutput.reportError(e, paramList);
      ConsoleOutput.printMessage("Can't get the server statistics", paramList);
    }
  }

  public void printUsage(ParamList paramList)
  {
    ConsoleOutput.printMessage(
      "Displays general Acme WAP Gateway statistics. The statistics show\n"
      + "how much load there is on the server and how it is performing.\n"
      + "The server updates the data regularly, but you must enter the command\n"
      + "again to display the latest information.\n",
      paramList);
    ConsoleOutput.printMessage("Correct syntax: show statistics", paramList);
  }

  //------------------------------------------------------------------------
  // Helper methods
  //------------------------------------------------------------------------


  private void appendCounterGroup(int groupId, int[] counterIds, long[] counterValues,
                                  Vector lines)
  {
    

    // The empty line separates this group from the logging status line or the previous group.
    lines.add("");
    lines.add(StatisticsView.counterGroupName(groupId) + " statistics:");

    // Names come back as an array parallel to counterIds.
    String[] names = StatisticsView.counterNames(counterIds);
    // Stops at the shorter of the two arrays, so a mismatch in length drops the extra entries
    // rather than throwing.
    for (int i = 0; i < names.length && i < counterValues.length; ++i)
    {
      // A negative value is shown as N/A, for example -1 gives "N/A" after the padded name, while
      // 0 is printed as "0".
      lines.add(ConsoleOutput.padRight(names[i] + ": ", COLUMN_WIDTH)
                + (counterValues[i] < 0 ? "N/A" : Long.toString(counterValues[i])));
    }
  }

}
