/*
 * Handles the console command that switches on one of the two content converters. validate accepts
 * exactly one argument, either "html" or "text". execute then calls the matching enable method on
 * the remote content manager with true. The status code the server returns is passed to
 * printWarning together with the success message. Exceptions from any remote call are caught and
 * reported, so the command never throws to its caller.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteContentManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Enables the HTML to WML conversion or text to WML conversion.
 */
public class EnableConverterCommand extends ResponseTypeCommand
{
  
  private static final String commandName = "enable converter";
    
  
  public EnableConverterCommand()
  {
  }


  public String getName()
  {
    return commandName;
  }


  public boolean validate(String cmd, ParamList paramList)
  {
    String[] args = split(cmd, commandName);
    // The comparison uses equals, so it is case-sensitive: "HTML" or "Text" fails here and the
    // usage text is printed.
    if ((args.length != 1) || (!args[0].equals("html") && !args[0].equals("text")))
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
      // The same session id is used to obtain the content manager and for each call made on it.
      String sessionId = session.getSessionId();
      String[] args = split(cmd, commandName);
      I_RemoteContentManager remoteContentManager =
                   remoteServerManager.getRemoteContentManager(sessionId);
                   
      // Anything other than "html" falls into the text branch; this is correct only because
      // validate allowed no third value.
      if (args[0].equals("html"))
      {
        // The int returned by the remote call is handed to printWarning rather than checked here,
        // so the success text is passed along whatever that code is.
        printWarning(remoteContentManager.enableHTMLtoWMLConversion(sessionId, true),
                    "HTML to WML conversion enabled.", paramList);
      }
      else
      {
        printWarning(remoteContentManager.enableTexttoWMLConversion(sessionId, true),
                     "Text to WML conversion enabled.", paramList);
      }
    }
    catch (Exception e)
    {
      ConsoleOutput.reportError(e, paramList);
      ConsoleOutput.printMessage("Error in enabling converter.", paramList);
    }
  }


  public void printUsage(ParamList paramList)
  {
    ConsoleOutput.printMessage(
       "Enables either HTML to WML conversion or text to WML conversion.\n"
      + "You can see the values by using the 'show converters' command.\n"
      + "- html: Enables the HTML to WML conversion.\n"
      + "- text: Enables the text to WML conversion.\n"
      + "Example: enable conversion html\n",
      paramList);
    ConsoleOutput.printMessage("Correct syntax: enable converter html|text", paramList);
  }

}
