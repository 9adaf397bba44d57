/*
 * Implements the command-line command that prints the server's current error response handling
 * setting. It takes no arguments and reads one int from the remote content manager. The inherited
 * getResponseDescription maps that int to text, and the raw number is shown when no description
 * exists.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteContentManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/** Shows the type of response sent by the server to the
 *  end user when errors occur.
 *  @see com.nokia.wap.gw.admin.cli.commands.CommandBase
 *  @see com.nokia.wap.gw.admin.I_RemoteContentManager */
public class ShowResponseCommand extends ResponseTypeCommand {
  private static final String commandName = "show response";

  public String getName() {
    return commandName;
  }

  public boolean validate(String commandLine, ParamList params) {
    // An empty flag array means no values may follow the command name.
    return validateArgs(commandLine, commandName, new boolean[0], params);
  }

  public void execute(String commandLine, I_RemoteServerManager serverManager, I_ManagementSession mgmtSession,
                      ParamList params) {
    try {
      // Fetch the given parameters and connect.
      String sessionId = mgmtSession.getSessionId();
      split(commandLine, commandName);
      I_RemoteContentManager contentManager = serverManager.getRemoteContentManager(sessionId);

      // Show error response handling status.
      int responseType;

      // The heading is printed before the remote call, so if that call fails the heading is
      // followed by the error report.
      ConsoleOutput.printMessage("Error response handling:", params);
      responseType = contentManager.getErrorResponseHandling(sessionId);
      String description = getResponseDescription(responseType);
      // A null description means the value has no known mapping; the raw integer is printed
      // instead, so an unrecognised setting is still visible.
      if (description != null) {
        ConsoleOutput.printMessage(ConsoleOutput.indent(description), params);
      } else {
        ConsoleOutput.printMessage("Unknown response handling action: " + responseType, params);
      }
    } catch (Exception e) {
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Error in getting response handling information.", params);
    }
  }

  public void printUsage(ParamList params) {
    ConsoleOutput.printMessage("Shows the type of response sent by the Gateway Server\n" +
                               "to the terminal when an error occurs.\n" +
                               "Example: show response\n", params);
    ConsoleOutput.printMessage("Correct syntax: show response", params);
  }
}
