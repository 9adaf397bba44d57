/*
 * Runs a file of console commands through ScriptRunner. validate accepts the file name alone or
 * followed by exactly "y". When "y" is given, execute turns off confirmation prompts in
 * ConsoleOutput for the whole run, and a finally block turns them back on. ConsoleOutput's error
 * state is reset before the script starts.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.ScriptRunner;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Runs a script file containing server commands.
 * An optional second argument 'y' turns off confirmations.
 */
public class RunCommand extends CommandBase
{
  
  private static final String commandName = "run";

  public RunCommand()
  {
  }


  public String getName()
  {
    return commandName;
  }


  public boolean validate(String cmd, ParamList paramList)
  {
    String[] args = split(cmd, commandName);
    if (args.length == 1)
    {
      return true;
    }
    // Any second argument other than the lowercase letter y, or any third argument, is rejected.
    if ((args.length == 2) && args[1].equals("y"))
    {
      return true;
    }
    ConsoleOutput.printMessage("Invalid syntax: " + cmd, paramList);
    printUsage(paramList);
    return false;
  }


  public void execute(String cmd, 
                      I_RemoteServerManager remoteServerManager, 
                      I_ManagementSession session, 
                      ParamList paramList)
  {
    // args[0] is the script file, args[1] the optional 'y'
    String[] args = split(cmd, commandName);

    // Two arguments can only mean the "y" form, because validate allows no other two-argument
    // input.
    if (args.length == 2)
    {
      // Do not ask confirmations
      ConsoleOutput.setPromptEnabled(false);
    }
     
    try
    {
      ConsoleOutput.resetError();
      // execute has no catch block, so an unchecked exception from the script run propagates to
      // the caller after the finally block runs.
      ScriptRunner.runScriptFile(args[0], remoteServerManager, session, true, paramList);
    }
    finally
    {
      // Restore confirmations
      ConsoleOutput.setPromptEnabled(true);
    }
  }


  public void printUsage(ParamList paramList)
  {
    ConsoleOutput.printMessage(
      "Starts to run a specific script file.\n"
      + "If the second parameter 'y' is given, no confirmations are asked,\n"
      + "and all the answers are assumed to be 'yes'.\n"
      + "Example: run admin.txt\n",
      paramList);
    ConsoleOutput.printMessage("Correct syntax: run < file name> [y]", paramList);
    ConsoleOutput.printMessage("where < file name> = script file", paramList);
  }


}
