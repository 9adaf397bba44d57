/*
 * Implements the command-line command that sets the alert threshold of the error log, the only log
 * this command touches. validate accepts either a bare level or the word error followed by a
 * level, and requires the level to be an integer from 0 to 7. execute takes the level from the
 * last value and passes it to the log manager's setSendAlertLevel, together with the error log's
 * index from getLogTypeIndex.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteLogManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/** Sets the alarm threshold of a specific log type.
 *  @see com.nokia.wap.gw.admin.cli.commands.CommandBase
 *  @see com.nokia.wap.gw.admin.I_RemoteLogManager */
public class SetLogAlarmCommand extends LogTypeCommand {
  private static final String commandName = "set log alarm";
  public String getName() {
    return commandName;
  }

  public boolean validate(String commandLine, ParamList params) {
    String[] valueList = split(commandLine, commandName);
    String levelString = null;

    // With two values the first must be exactly "error"; any other first word leaves levelString
    // null and falls through to the rejection below.
    if ((valueList.length == 2) && (valueList[0].equals("error"))) {
      levelString = valueList[1];
    }
    if (valueList.length == 1) {
      levelString = valueList[0];
    }

    // If the alarm level could be parsed, check that it's in the correct range
    // (0 = no alarms, 1-7 = message levels).
    if ((levelString != null) && checkInt(levelString, null)) {
      int value = parseIntOrMinusOne(levelString);

      // 0 and 1 to 7 together form the range 0 to 7; for example, "8" or "-2" is rejected.
      if ((value == 0) ||
          ((value >= 1) &&
           (value <= 7))) {
        return true;
      }
    }

    ConsoleOutput.printMessage("Invalid syntax: " + commandLine, params);
    printUsage(params);
    return false;
  }

  public void execute(String commandLine, I_RemoteServerManager serverManager, I_ManagementSession mgmtSession,
                      ParamList params) {
    try {
      int alarmLevel;
      String[] valueList = split(commandLine, commandName);

      // Parse the alarm level parameter.
      if (valueList.length == 2) {
        // execute relies on validate having run: with two values the level is the second value,
        // otherwise the first, and no range check is repeated here.
        alarmLevel = parseIntOrMinusOne(valueList[1]);
      } else {
        alarmLevel = parseIntOrMinusOne(valueList[0]);
      }

      // Get the log manager.
      I_RemoteLogManager logManager = serverManager.getRemoteLogManager(mgmtSession.getSessionId());

      // Set the new alarm level; only one log (error log) has an alarm.
      int logType = getLogTypeIndex("error");

      // The level is passed on unchanged, so 0 is sent as a value rather than handled separately.
      logManager.setSendAlertLevel(mgmtSession.getSessionId(), logType, alarmLevel);
      ConsoleOutput.printMessage("Alarm level set to " + alarmLevel + ".", params);
    } catch (Exception e) {
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Can't set alarm level.", params);
    }
  }

  public void printUsage(ParamList params) {
    ConsoleOutput.printMessage("Sets the lowest notification level the server sends\n" +
                               "alarms about.\n" +
                               "- error: Only the error log can have an alarm level. You can omit this.\n" +
                               "- value: The possible values are:\n" +
                               "         No alarms (0), System alert (1), Security alert (2),\n" +
                               "         Internal Error (3), Warning (4), Information (5),\n" +
                               "         Trace (6), Debug (7).\n" +
                               "Example: set log alarm 3\n", params);
    ConsoleOutput.printMessage("Correct syntax: set log alarm [error] {0-7}", params);
  }
}
