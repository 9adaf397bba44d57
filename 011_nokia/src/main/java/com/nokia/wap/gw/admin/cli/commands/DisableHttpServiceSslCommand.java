/*
 * Implements the command-line command that turns off SSL for one named HTTP service. It expects
 * exactly one value, resolves the service through the HttpCommandBase helpers and clears only the
 * SSL flag. Unlike the enable command, it performs no security pack check and leaves the SSLv2
 * flag untouched.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteHttpService;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/** Disables the SSL functionality of specific HTTP service.
    @see com.nokia.wap.gw.admin.cli.commands.CommandBase */
public class DisableHttpServiceSslCommand extends HttpCommandBase {
	private static final String commandName = "disable httpservice ssl";

  public String getName() {
    return commandName;
  }

  public boolean validate(String commandLine, ParamList params) {
    // A single value, the service name, which may be quoted when it contains spaces, as the usage
    // example shows.
    return validateArgs(commandLine, commandName, new boolean[] { false }, params);
  }

  public void execute(String commandLine, I_RemoteServerManager serverManager, I_ManagementSession mgmtSession,
                      ParamList params) {
    try {
      // Fetch the given parameters and connect.
      String sessionId = mgmtSession.getSessionId();
      String[] valueList = split(commandLine, commandName);

      // Get the HTTP manager and the service whose SSL should be configured.
      I_RemoteHttpManager httpManager = getHttpManager(serverManager, sessionId);
      // If resolving the service throws, control goes to the catch block and the service's SSL
      // setting is left as it was.
      I_RemoteHttpService service = getHttpService(valueList[0], httpManager, sessionId);

      // Disable SSL.
      service.setSSLEnabled(sessionId, false);
      ConsoleOutput.printMessage("SSL functionality of the HTTP service disabled.", params);
    } catch (Exception e) {
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Error in configuring HTTP service.", params);
    }
  }

  public void printUsage(ParamList params) {
    ConsoleOutput.printMessage("Disables the SSL functionality of specific HTTP " +
                               "service.\n" +
                               "- serviceName: The name of the service.\n" +
                               "Example: disable httpservice ssl \"My HTTP service\"\n", params);
    ConsoleOutput.printMessage("Correct syntax: disable httpservice ssl " +
                               "<serviceName>", params);
  }
}
