/*
 * Implements the command-line command that registers a new servlet with the server's extension
 * manager. validate accepts two to four values after the command name. execute takes the servlet
 * name and implementation class as required values and the class path and URL as optional ones,
 * then makes one addServlet call. Failures from the session, the manager or the call itself are
 * caught, reported and followed by a failure line instead of propagating.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/** Creates a new servlet of a specific type
    and optionally maps it to a supplied URL address.
    @see com.nokia.wap.gw.admin.cli.commands.CommandBase */
public class CreateServletCommand extends CommandBase {
  private static final String commandName = "create servlet";

  public String getName() {
    return commandName;
  }

  public boolean validate(String commandLine, ParamList params) {
    String[] valueList = split(commandLine, commandName);

    // Name and implementation class are mandatory, so fewer than two values fail; class path and
    // URL are optional trailing values, and a fifth value is rejected.
    if ((valueList.length != 2) && (valueList.length != 3) && (valueList.length != 4)) {
      ConsoleOutput.printMessage("Invalid syntax: " + commandLine, params);
      printUsage(params);
      return false;
    }
    return true;
  }

  public void execute(String commandLine, I_RemoteServerManager serverManager, I_ManagementSession mgmtSession,
                      ParamList params) {
    try {
      I_RemoteExtensionManager extensionManager;

      // Fetch given servlet properties and connect.
      String[] valueList = split(commandLine, commandName);
      extensionManager = serverManager.getRemoteExtensionManager(mgmtSession.getSessionId());

      // Get the parameters.
      String servletName = valueList[0];
      String implementationClass = valueList[1];
      // Both optional values default to null, which is what addServlet receives when they are
      // omitted.
      String classPath = null;
      String URL = null;

      // An empty value is treated the same as an absent one, so a blank class path slot can be
      // left while a URL is still supplied in the fourth position.
      if ((valueList.length > 2) && (valueList[2].length() > 0)) {
        classPath = valueList[2];
      }
      if ((valueList.length > 3) && (valueList[3].length() > 0)) {
        URL = valueList[3];
      }

      // Add a new servlet.
      extensionManager.addServlet(mgmtSession.getSessionId(), servletName, implementationClass,
                                  classPath, URL);
      // Reached only if addServlet returned without throwing.
      ConsoleOutput.printMessage("Servlet " + servletName + " added.", params);
    } catch (Exception e) {
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Can't add servlet.", params);
    }
  }

  public void printUsage(ParamList params) {
    ConsoleOutput.printMessage("Creates a new servlet of a specific type. Use the " +
                               "option to map\na specific URL address to the servlet.\n" +
                               "- servletName: Delivered with the product.\n" +
                               "- implementationClass: Specifies the base of the new " +
                               "servlet instance.\n- classPath: Path for servlet class.\n" +
                               "- url: Any URL address you want to map to a Gateway Server " +
                               "servlet.\nExample: create servlet HelloWorld2 samples.HelloWorld " +
                               ",, http://yourdomain/*\n", params);
    ConsoleOutput.printMessage("Correct syntax: create servlet <servletName> " +
                               "<implementationClass> [<classPath>] [<url>]", params);
  }
}
