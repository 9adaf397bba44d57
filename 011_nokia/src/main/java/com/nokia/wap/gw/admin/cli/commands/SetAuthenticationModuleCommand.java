/*
 * Selects which authentication module the server uses. validate checks for the single module-name
 * argument through validateArgs. execute asks the user whether existing user sessions should be
 * removed. It then passes the module name and that choice to the remote authentication manager in
 * one call. If the call returns without an exception, a confirmation is printed, plus a second
 * line when sessions were removed.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAuthenticationManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Defines the active authentication module.
 */
public class SetAuthenticationModuleCommand extends CommandBase
{
  
  private static final String commandName = "set authentication module";

  public SetAuthenticationModuleCommand()
  {

  }


  public String getName()
  {
    return commandName;
  }


  public boolean validate(String cmd, ParamList paramList)
  {
    // One flag entry is passed, matching the single module-name argument this command takes.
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
      String sessionId = session.getSessionId();
      String[] args = split(cmd, commandName);
      
      I_RemoteAuthenticationManager remoteAuthenticationManager = 
                   remoteServerManager.getRemoteAuthenticationManager(sessionId);

      // Defaults to keeping sessions, so any answer that checkNumber does not accept leaves them
      // in place.
      boolean deleteSessions = false;                             
      // The question is asked before the module is changed, so the choice about sessions is made
      // in the same server call that switches the module.
      if (checkNumber(
            "Do you want to remove user sessions?" , paramList))
      {
        deleteSessions = true;
      }                                       

      // The module name is passed as typed; whether it names an existing module is decided by the
      // server, and a rejection shows up as an exception in the catch below.
      remoteAuthenticationManager.setActiveAuthModule(sessionId, 
                                                      args[0], deleteSessions);
      
      ConsoleOutput.printMessage("Active authentication module set.", paramList);
      
      // This message depends only on the user's answer, printed after setActiveAuthModule returns
      // without throwing.
      if (deleteSessions)
      {
        ConsoleOutput.printMessage("Old user sessions removed.", paramList);
      }
    }
    catch (Exception e)
    {
      ConsoleOutput.reportError(e, paramList);
      ConsoleOutput.printMessage("Error in setting authentication configuration.", paramList);
    }
  }


  public void printUsage(ParamList paramList)
  {
    ConsoleOutput.printMessage(
      "Defines the active authentication module.\n"
      + "Use the command 'show authentication modules' to see available modules.\n"
      + "The command 'set authentication module' also asks if you want to remove\n"
      + "old user session data, i.e. cookies etc.\n"
      + " -moduleName: Name of the selected authentication module servlet.\n"
      + "Example: set authentication module authServlet\n",
      paramList);
    ConsoleOutput.printMessage("Correct syntax: set authentication module <moduleName>", paramList);
  }
}
