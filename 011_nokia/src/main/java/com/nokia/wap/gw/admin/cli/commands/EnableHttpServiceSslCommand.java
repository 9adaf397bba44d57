/*
 * Implements the command-line command that turns on SSL for one named HTTP service, optionally
 * with SSLv2 as well. Validation accepts the service name alone or followed by the literal v2.
 * execute refuses to proceed when the security manager reports option level 0, then resolves the
 * service through the HttpCommandBase helpers and sets both the SSL flag and the SSLv2 flag.
 * Because the SSLv2 flag is always written, running the command without v2 also clears an SSLv2
 * setting left from an earlier run.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteHttpService;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

/** Enables the SSL functionality of a specific HTTP service.
    @see com.nokia.wap.gw.admin.cli.commands.CommandBase */
public class EnableHttpServiceSslCommand extends HttpCommandBase {
	private static final String commandName = "enable httpservice ssl";
	/**
	 * The only accepted second value, compared case-sensitively, so "V2" is rejected.
	 */
	private static final String sslV2Option = "v2";

  public String getName() {
    return commandName;
  }

  public boolean validate(String commandLine, ParamList params) {
    String[] valueList = split(commandLine, commandName);

    // Accepts one value, or two when the second is exactly v2; for example, "svc v2" passes, while
    // "svc v3" or any three values fail.
    if ((valueList.length != 1) && ((valueList.length != 2) || (!valueList[1].equals(sslV2Option)))) {
       ConsoleOutput.printMessage("Invalid syntax: " + commandLine, params);
       printUsage(params);
       return false;
     }
     return true;
  }

  public void execute(String commandLine, I_RemoteServerManager serverManager, I_ManagementSession mgmtSession,
                      ParamList params) {
    try {
      // Fetch the given parameters and connect.
      String sessionId = mgmtSession.getSessionId();
      String[] valueList = split(commandLine, commandName);

      // Make sure there is security pack installed in the server (level 0 means none).
      I_RemoteSecurityManager securityManager = serverManager.getRemoteSecurityManager(sessionId);
      // This check runs before any HTTP service is touched, so without the pack nothing changes
      // and the thrown ServerException goes to the catch below.
      if (securityManager.getSecurityOptionLevel(sessionId) == 0) {
        throw new ServerException(1, "Security pack is not installed.");
      }

      // Get the HTTP manager and the service whose SSL should be configured.
      I_RemoteHttpManager httpManager = getHttpManager(serverManager, sessionId);
      I_RemoteHttpService service = getHttpService(valueList[0], httpManager, sessionId);

      // Enable SSL.
      service.setSSLEnabled(sessionId, true);
      // Validation already guarantees that a second value is v2, so only the count is checked
      // here; SSL itself has been enabled in either case.
      if (valueList.length == 2) {
        service.setSSLV2Enabled(sessionId, true);
        ConsoleOutput.printMessage("SSL functionality using SSLv2 enabled for the HTTP service.",
                                   params);
      } else {
        service.setSSLV2Enabled(sessionId, false);
        ConsoleOutput.printMessage("SSL functionality enabled for the HTTP service.", params);
      }
    } catch (Exception e) {
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Error in configuring HTTP service.", params);
    }
  }

  public void printUsage(ParamList params) {
    ConsoleOutput.printMessage("Enables the SSL functionality of a specific HTTP service.\n" +
                               "The default SSL version is using both SSLv3 and TLSv1.\n" +
                               "- serviceName: The name of the service.\n" +
                               "- v2: If you give this parameter, also SSLv2 is used.\n" +
                               "Example: enable httpservice ssl \"My HTTP service\" v2\n", params);
    ConsoleOutput.printMessage("Correct syntax: enable httpservice ssl <serviceName> " +
                               "[v2]", params);
  }
}
