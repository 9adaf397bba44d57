/*
 * Turns the HTTP proxy off, or points it at a host and port, for the "set proxy" command. With no
 * arguments the proxy is disabled; with a host and a numeric port the settings are rewritten and
 * the proxy is enabled. The proxy settings object comes from the HTTP manager obtained through
 * getHttpManager. The stored username, password and direct domains are read back and passed
 * unchanged, so only the host and port change.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteProxySettings;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command "set proxy".
 */
public class SetProxyCommand extends HttpCommandBase
{
  //--------------------------------------------------------------------------
  //--- Class constant definitions -------------------------------------------
  //--------------------------------------------------------------------------

  private static final String SET_PROXY_COMMAND = "set proxy";

  //--------------------------------------------------------------------------
  //--- Methods ---------------------------------------------------------
  //--------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  public String getName() 
    { return SET_PROXY_COMMAND; }

  /**
   * {@inheritDoc}
   */
  public boolean validate(String line, ParamList params)
  {
    String args[] = split(line, SET_PROXY_COMMAND);

    // Because && binds tighter than ||, this rejects any count other than 0 or 2 and, with two
    // words, a port that checkInt refuses; both "set proxy host" and "set proxy host abc" fail.
    if (args.length != 0 && args.length != 2
        || args.length == 2 && !checkInt(args[1], params))
    {
      ConsoleOutput.printMessage("Invalid syntax: " + line, params);
      printUsage(params);

      return false;
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void execute(String line, I_RemoteServerManager manager,
                      I_ManagementSession mgmt, ParamList params)
  {
    try
    {
      String sessionid = mgmt.getSessionId();
      String args[] = split(line, SET_PROXY_COMMAND);
      I_RemoteProxySettings settings = getHttpManager(manager, sessionid).getProxySettings(sessionid);

      // An empty argument list only clears the enabled flag; the stored host and port stay as they
      // were.
      if (args.length == 0)
      {
        settings.enableProxy(sessionid, false);
        ConsoleOutput.printMessage("Proxy disabled.", params);
      }
      else
      {
        // The existing credentials and direct domains are read first and written back together
        // with the new host and the port from parseIntOrMinusOne.
        settings.setProxySettings(sessionid, args[0], parseIntOrMinusOne(args[1]), settings.getUsername(sessionid), settings.getPassword(sessionid), settings.getDirectDomains(sessionid));
        // Enabling follows the settings write, so if setProxySettings throws, the enabled flag is
        // left untouched.
        settings.enableProxy(sessionid, true);
        ConsoleOutput.printMessage(args[0] + " proxy enabled.", params);
      }
    }
    catch (Exception e)
    {
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Error in setting proxy information.", params);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void printUsage(ParamList params)
  {
    ConsoleOutput.printMessage("Defines whether a proxy is used or not. If you enter the name\n" +
        "and IP port of the proxy host, the proxy can be used.\n" +
        "If you omit these arguments, the proxy cannot be used.\n"
        + "Example:"
        + " " + SET_PROXY_COMMAND + " yourdomain 1234\n", params);
    ConsoleOutput.printMessage("Correct syntax:"
        + " " + SET_PROXY_COMMAND + " [<host> <portNumber>]", params);
  }
}
