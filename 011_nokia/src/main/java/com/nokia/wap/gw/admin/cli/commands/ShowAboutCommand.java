package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

/**
 * The class of command "show about".
 */
public class ShowAboutCommand extends CommandBase
{
  //--------------------------------------------------------------------------
  //--- Class constant definitions -------------------------------------------
  //--------------------------------------------------------------------------

  private static final String SHOW_ABOUT_COMMAND = "show about";

  //--------------------------------------------------------------------------
  //--- Methods ---------------------------------------------------------
  //--------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  public String getName() 
    { return SHOW_ABOUT_COMMAND; }

  /**
   * {@inheritDoc}
   */
  public boolean validate(String line, ParamList params)
    { return validateArgs(line, SHOW_ABOUT_COMMAND, new boolean[0], params); }

  /**
   * {@inheritDoc}
   */
  public void execute(String line, I_RemoteServerManager manager, 
                      I_ManagementSession mgmt, ParamList params)
  {
    // No argument is read from the line; validate has already ensured there are none.
    printVersion(manager, mgmt, params);
  }
  
  /**
   * {@inheritDoc}
   */
  public void printUsage(ParamList params)
  {
    ConsoleOutput.printMessage("Displays information about the Example Gateway software.\n", params);
    ConsoleOutput.printMessage("Correct syntax: " + SHOW_ABOUT_COMMAND, params);
  }

  /**
   * Public and static, so other code can print the same banner with only a manager, a session and
   * output parameters.
   */
  public static void printVersion(I_RemoteServerManager manager,
                                  I_ManagementSession mgmt, ParamList params)
  {
    try
    {
      // The separator is printed above and below the text block, each time with empty lines around
      // it.
      String line = "-----------------------------------------------------------------------------";
      // The license manager is asked with the session ID; for a trial, " Trial Version" is
      // appended to the release line, otherwise the empty suffix leaves that line unchanged.
      boolean isTrialVersion = manager.getRemoteLicenseManager(mgmt.getSessionId()).isTrialVersion(mgmt.getSessionId());
      String trialVersion = "";
      if (isTrialVersion)
        trialVersion = " Trial Version";

      Vector versionText = new Vector();

      // Adds the text.
      versionText.add("");
      versionText.add(line);
      versionText.add("");
      versionText.add("Example Gateway " 
        + manager.getReleaseString(mgmt.getSessionId()) + trialVersion);
      versionText.add("Example Gateway Command Prompt 2.0 Professional");
      versionText.add("");
      versionText.add("Copyright (c) Example Vendor 2000. All rights reserved.");
      versionText.add("");
      versionText.add(line);
      versionText.add("");

      // Nothing is printed until every remote call has succeeded, because the lines are only
      // collected before this point.
      ConsoleOutput.printLines(versionText, params); // Prints the text.
    }
    catch (Exception e)
    {
      // Reached when either the license check or the release string lookup fails.
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Can't get version text.", params);
    }
  }
}
