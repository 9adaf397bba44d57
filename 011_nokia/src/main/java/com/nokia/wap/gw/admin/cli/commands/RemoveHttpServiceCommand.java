/*
 * Implements the command-line command that deletes one named HTTP service. execute resolves the
 * name to a service object with the inherited getHttpService and passes that object, not the name,
 * to the HTTP manager's removeService. Exceptions from either step are reported and followed by a
 * failure line.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteHttpService;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/** Removes a HTTP service.
    @see com.nokia.wap.gw.admin.cli.commands.CommandBase */
public class RemoveHttpServiceCommand extends HttpCommandBase {
  private static final String commandName = "remove httpservice";

  public String getName() {
    return commandName;
  }

  public boolean validate(String commandLine, ParamList params) {
    // Exactly one value, the service name.
    return validateArgs(commandLine, commandName, new boolean[] { false }, params);
  }

  public void execute(String commandLine, I_RemoteServerManager serverManager, I_ManagementSession mgmtSession,
                      ParamList params) {
    try {
      // Fetch the given parameters and connect.
      String sessionId = mgmtSession.getSessionId();
      String[] valueList = split(commandLine, commandName);
      I_RemoteHttpManager httpManager = getHttpManager(serverManager, sessionId);

      // Remove a HTTP service by first searching for it and then
      // removing it via the manager.
      I_RemoteHttpService service = getHttpService(valueList[0], httpManager, sessionId);

      // The manager removes the object resolved above, so the lookup must succeed before removal
      // is attempted.
      httpManager.removeService(sessionId, service);
      // Printed only when removeService returns without throwing.
      ConsoleOutput.printMessage("HTTP service removed.", params);
    } catch (Exception e) {
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Error in removing HTTP service.", params);
    }
  }

  public void printUsage(ParamList params) {
    ConsoleOutput.printMessage("Removes a HTTP service.\n" +
                               "- serviceName: The name of the service.\n" +
                               "Example: remove httpservice \"My HTTP service\"\n", params);
    ConsoleOutput.printMessage("Correct syntax: remove httpservice <serviceName>",
                               params);
  }
}
