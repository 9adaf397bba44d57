/*
 * Reports whether WAP administration of the gateway is allowed, for the "show wapmanager" command,
 * which takes no arguments. execute fetches the remote config manager with the session ID, asks it
 * once and prints one of two fixed sentences. Any exception is reported followed by a generic
 * message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command "show wapmanager".
 */
public class ShowWapManagerCommand extends CommandBase
{
  //--------------------------------------------------------------------------
  //--- Class constant definitions -------------------------------------------
  //--------------------------------------------------------------------------

  private static final String SHOW_WAPMANAGER_COMMAND = "show wapmanager";

  //--------------------------------------------------------------------------
  //--- Methods ---------------------------------------------------------
  //--------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  public String getName() 
    { return SHOW_WAPMANAGER_COMMAND; }

  /**
   * {@inheritDoc}
   */
  public boolean validate(String line, ParamList params)
    { return validateArgs(line, SHOW_WAPMANAGER_COMMAND, new boolean[0], params); }

  /**
   * {@inheritDoc}
   */
  public void execute(String line, I_RemoteServerManager manager,
                      I_ManagementSession mgmt, ParamList params)
  {
    try
    {
      // The config manager lookup and the query both use the same session ID; either can throw and
      // end in the catch below.
      if (manager.getRemoteConfigManager(mgmt.getSessionId()).isWapAdministrationAllowed(mgmt.getSessionId()))
        ConsoleOutput.printMessage("Wap administration is allowed.", params);
      else
        ConsoleOutput.printMessage("Wap administration is denied.", params);
    }
    catch (Exception e)
    {
      // The error detail is printed before the generic line, so the cause appears first.
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Can't get configuration information.", params);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void printUsage(ParamList params)
  {
    // The description and example are printed first, then the syntax line as a separate message.
    ConsoleOutput.printMessage("Shows if WAP Manager administration of the Example Gateway is allowed or denied.\n" +
        "Example: " + SHOW_WAPMANAGER_COMMAND + "\n", params);
    ConsoleOutput.printMessage("Correct syntax: " + SHOW_WAPMANAGER_COMMAND, params);
  }
}
