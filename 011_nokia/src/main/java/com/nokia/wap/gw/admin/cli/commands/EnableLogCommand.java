/*
 * Handles the console command that turns on writing to one server log. validate accepts exactly
 * one argument that isValidLogType approves. execute maps that argument to a numeric index with
 * getLogTypeIndex and asks the remote log manager, within the caller's session, to enable logging
 * for that index. Any failure is reported on the console instead of being thrown.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteLogManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Enables the server to write data into a specific log.
 */
public class EnableLogCommand extends LogTypeCommand
{
  
  private static final String commandName = "enable log";
    
  public EnableLogCommand()
  {
  }


  public String getName()
  {
    return commandName;
  }


  public boolean validate(String cmd, ParamList paramList)
  {
    String[] args = split(cmd, commandName);
    // Rejects a missing argument as well as extra ones, and prints the usage text so the user sees
    // the accepted log types.
    if ((args.length != 1) || !isValidLogType(args[0]))
    {
      ConsoleOutput.printMessage("Invalid syntax: " + cmd, paramList);
      printUsage(paramList);
      return false;
    }
    return true;
  }


  public void execute(String cmd, 
                      I_RemoteServerManager remoteServerManager,
                      I_ManagementSession session, 
                      ParamList paramList)
  {
    try
    {
      String[] args = split(cmd, commandName);
      I_RemoteLogManager remoteLogManager = 
        remoteServerManager.getRemoteLogManager(session.getSessionId());
      // args[0] is read without a length check, so validate must have accepted cmd first; an empty
      // argument list would throw ArrayIndexOutOfBoundsException, which the catch below reports.
      int logType = getLogTypeIndex(args[0]);
      remoteLogManager.enableLogging(session.getSessionId(), logType, true);
      ConsoleOutput.printMessage("Log enabled.", paramList);
    }
    catch (Exception e)
    {
      // The exception is reported first and then the generic failure line, so the user sees both
      // the cause and which command failed.
      ConsoleOutput.reportError(e, paramList);
      ConsoleOutput.printMessage("Can't enable log.", paramList);
    }
  }


  public void printUsage(ParamList paramList)
  {
    ConsoleOutput.printMessage(
      "Enables the Acme WAP Gateway to write data into a specific log.\n"
      + "- logType: The five log types of the Acme WAP Gateway are:\n"
      + "           access, admin, error, bearer and servlet.\n"
      + "Example: enable log access\n",
      paramList);
    ConsoleOutput.printMessage("Correct syntax: enable log <logType>", paramList);
    showLogTypeSyntax(paramList);
  }


}
