/*
 * Implements the command-line command that deletes one server certificate by name. validate
 * requires exactly one value. execute resolves that name to a certificate through the inherited
 * getServerCertificate and passes it to the security manager's removeServerCertificate. The int
 * result goes to printWarning for the console message, and any exception is reported and followed
 * by a failure line.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/** Removes a server certificate.
 *  @see com.nokia.wap.gw.admin.cli.commands.CommandBase */
public class RemoveServerCertificateCommand extends SecurityAlgorithmCommand {
  private static final String commandName = "remove servercertificate";

  public String getName() {
    return commandName;
  }

  public boolean validate(String commandLine, ParamList params) {
    // The one-element flag array declares a single expected value, the certificate name.
    return validateArgs(commandLine, commandName, new boolean[] {false}, params);
  }

  public void execute(String commandLine, I_RemoteServerManager serverManager, I_ManagementSession mgmtSession,
                      ParamList params) {
    try {
      // Fetch the valueList and the session ID.
      String sessionId = mgmtSession.getSessionId();
      String[] valueList = split(commandLine, commandName);

      // Get the security manager.
      I_RemoteSecurityManager securityManager;

      // In the call below, getServerCertificate runs before removeServerCertificate because
      // arguments are evaluated first, and printWarning receives the removal's return code.
      securityManager = serverManager.getRemoteSecurityManager(sessionId);

      // Remove the certificate from the server.
      printWarning(securityManager.removeServerCertificate(sessionId,
                                                         getServerCertificate(sessionId, securityManager, valueList[0])),
                   "Server certificate removed.", params);
    } catch (Exception e) {
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Can't remove the server certificate.", params);
    }
  }

  public void printUsage(ParamList params) {
    ConsoleOutput.printMessage("Removes an existing server certificate.\nYou can see the available " +
                               "certificates\nby using the 'show securityalgorithms' command.\nThe " +
                               "currently used certificate is first.\nEnter y + Return to confirm, " +
                               "n + Return to cancel the removal.\n" +
                               "- certificateName: The name of the server certificate.\n" +
                               "Example: remove servercertificate cert1\n", params);
    ConsoleOutput.printMessage("Correct syntax: remove servercertificate <certificateName>", params);
  }
}
