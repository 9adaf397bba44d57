/*
 * Implements the command-line command that deletes a domain from the proxy settings' list of
 * direct, non-proxied domains. It reads the current list and builds a copy without the entries
 * equal to the given domain. Only when something matched does it write the whole proxy
 * configuration back, passing the host, port, username and password read from the same settings
 * object. When nothing matches no write happens, and the user is told the domain is not listed.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteProxySettings;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/** Makes it impossible to use direct connections without a proxy to the selected domain.
    @see com.nokia.wap.gw.admin.cli.commands.CommandBase */
public class RemoveNoProxyCommand extends HttpCommandBase {
  private static final String commandName = "remove noproxy";

  public String getName() {
    return commandName;
  }

  public boolean validate(String commandLine, ParamList params) {
    return validateArgs(commandLine, commandName, new boolean[] { false }, params);
  }

  public void execute(String commandLine, I_RemoteServerManager serverManager, I_ManagementSession mgmtSession,
                      ParamList params) {
    try {
      // Fetch the given parameters and connect.
      String sessionId = mgmtSession.getSessionId();
      String[] valueList = split(commandLine, commandName);
      I_RemoteHttpManager httpManager = getHttpManager(serverManager, sessionId);

      // Get the old proxy options and remove all (and only) those no-proxy
      // domains which match the given value.
      I_RemoteProxySettings proxy = httpManager.getProxySettings(sessionId);
      // newDomains stays null when the current list is empty; modified then stays false, so
      // nothing is written back.
      String[] oldDomains = proxy.getDirectDomains(sessionId), newDomains = null;
      boolean modified = false;
      int newPos = 0;

      if (oldDomains.length > 0) {
        // The copy is sized for exactly one removal; for example, the list a, b, c with b given
        // yields a, c.
        newDomains = new String[oldDomains.length - 1];

        for (int i=0; i < oldDomains.length; i++) {
          // If the old domain is the same as the given domain, strip it out.
          if (oldDomains[i].equals(valueList[0])) {
            modified = true;
          } else {
            // The bound check keeps writes inside the copy when no entry matches: every entry but
            // the last fits, newPos still counts every kept entry, and the copy is then discarded
            // because modified is false.
            if (newPos < newDomains.length) {
              newDomains[newPos] = oldDomains[i];
            }
            newPos++;
          }
        }
      }

      // If this means the list of no-proxy domains must be modified, do so
      // and report it to user. Otherwise, report that no modification was made.
      if (modified) {
        if (newPos < newDomains.length) {
          String[] trimmed = new String[newPos];
          System.arraycopy(newDomains, 0, trimmed, 0, newPos);
          newDomains = trimmed;
        }
        // setProxySettings takes every proxy field, so the current host, port, username and
        // password are read back and passed unchanged alongside the new domain list.
        proxy.setProxySettings(sessionId, proxy.getHost(sessionId),
                               proxy.getPort(sessionId), proxy.getUsername(sessionId),
                               proxy.getPassword(sessionId),
                               newDomains);
        ConsoleOutput.printMessage("Domain " + valueList[0] + " removed from direct " +
                                   "connections.", params);
      } else {
        ConsoleOutput.printMessage("Domain " + valueList[0] + " is not in the list.",
                                   params);
      }
    } catch (Exception e) {
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Error in setting proxy information.", params);
    }
  }

  public void printUsage(ParamList params) {
    ConsoleOutput.printMessage("Makes it impossible to use direct connections\n" +
                               "without a proxy to the selected domain.\n" +
                               "Example: remove noproxy www.somedomain.example\n", params);
    ConsoleOutput.printMessage("Correct syntax: remove noproxy <domain>", params);
  }
}
