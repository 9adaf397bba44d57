/*
 * Implements "create httpservice": creates a named HTTP service with SSL disabled and no CA
 * certificates.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteCACertificate;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * getName supplies the text that selects this command, validate checks the typed arguments,
 * execute makes the remote call, and printUsage shows the help text followed by the syntax line.
 */
public class CreateHttpServiceCommand extends HttpCommandBase {
  private static final String commandName = "create httpservice";

  public String getName() {
    return commandName;
  }

  public boolean validate(String commandLine, ParamList params) {
    // The one-element array matches the single service name that execute reads as valueList[0].
    return validateArgs(commandLine, commandName, new boolean[] { false }, params);
  }

  public void execute(String commandLine, I_RemoteServerManager serverManager, I_ManagementSession mgmtSession,
                      ParamList params) {
    try {
      String sessionId = mgmtSession.getSessionId();
      String[] valueList = split(commandLine, commandName);
      // The session id is passed twice: once to get the HTTP manager and once to createService.
      // The three false flags and the empty certificate array are fixed, so the service name is
      // the only value the user supplies.
      getHttpManager(serverManager, sessionId).createService(sessionId, valueList[0], false, false, false,
                                                             new I_RemoteCACertificate[0]);
      ConsoleOutput.printMessage("HTTP service created.", params);
    } catch (Exception e) {
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Error in creating HTTP service.", params);
    }
  }

  public void printUsage(ParamList params) {
    ConsoleOutput.printMessage(CommandHelp.createHttpService, params);
    ConsoleOutput.printMessage("Correct syntax: " + commandName + " <serviceName>", params);
  }
}
