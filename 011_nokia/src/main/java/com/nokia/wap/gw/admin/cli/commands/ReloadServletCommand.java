/*
 * Reloads one named servlet on the server. validate checks for the single name argument through
 * validateArgs. execute passes that name to reloadExtension on the session's remote extension
 * manager and confirms with the same name. Any exception, including an unknown name rejected by
 * the server, is reported on the console instead of being thrown.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

public class ReloadServletCommand extends CommandBase
{
  
  private static final String commandName = "reload servlet";
  
  public ReloadServletCommand()
  {
  }


  public String getName()
  {
    return commandName;
  }


  public boolean validate(String cmd, ParamList paramList)
  {
    // One flag entry is passed, matching the single servlet-name argument.
    boolean[] optionalDollars = {false};
    return validateArgs(cmd, commandName, optionalDollars, paramList);
  }


  public void execute(String cmd, 
                      I_RemoteServerManager remoteServerManager, 
                      I_ManagementSession session, 
                      ParamList paramList)
  {
    try
    {
      String[] args = split(cmd, commandName);
      // The name goes to the extension manager as typed, with no local check, so whether the
      // servlet exists is decided by the server.
      remoteServerManager.getRemoteExtensionManager(session.getSessionId())
        .reloadExtension(session.getSessionId(), args[0]);
      ConsoleOutput.printMessage("Servlet " + args[0] + " reloaded.", paramList);
    }
    catch (Exception e)
    {
      // The cause is shown first, followed by a generic failure line for this command.
      ConsoleOutput.reportError(e, paramList);
      ConsoleOutput.printMessage("Can't reload servlet.", paramList);
    }
  }


  public void printUsage(ParamList paramList)
  {
    ConsoleOutput.printMessage(
      "Reloads a specific Acme WAP Gateway servlet (e.g., after an internal error.)\n"
      + "Example: reload servlet HelloWorld\n",
      paramList);
    ConsoleOutput.printMessage("Correct syntax: reload servlet <name>", paramList);
  }


}
