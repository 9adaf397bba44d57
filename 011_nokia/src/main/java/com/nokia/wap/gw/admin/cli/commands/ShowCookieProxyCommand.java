/*
 * Prints the cookie proxy configuration as a few plain sentences for the "show cookieproxy
 * settings" command, which takes no arguments. execute reads the enabled flag first and queries
 * the authentication and expiration settings only when the proxy is enabled, so a disabled proxy
 * yields a single line. All queries go through one cookie proxy management object obtained with
 * the session ID. Any exception is reported followed by a fixed error message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command "show cookieproxy settings".
 */
public class ShowCookieProxyCommand extends CommandBase
{
  //--------------------------------------------------------------------------
  //--- Class constant definitions -------------------------------------------
  //--------------------------------------------------------------------------

  private static final String SHOW_COOKIEPROXY_COMMAND = "show cookieproxy settings";

  //--------------------------------------------------------------------------
  //--- Methods ---------------------------------------------------------
  //--------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  public String getName()
    { return SHOW_COOKIEPROXY_COMMAND; }

  /**
   * {@inheritDoc}
   */
  public boolean validate(String line, ParamList params)
    { return validateArgs(line, SHOW_COOKIEPROXY_COMMAND, new boolean[0], params); }

  /**
   * {@inheritDoc}
   */
  public void execute(String line, I_RemoteServerManager manager,
                      I_ManagementSession mgmt, ParamList params)
  {
    try
    {
      // The session ID is read once and reused for every remote call below.
      String sessionId = mgmt.getSessionId();

      // Gets the cookie proxy settings subinterface.
      I_RemoteCookieProxyManagement proxy = manager.getRemoteCookieProxyManagement(sessionId);

      // The nested checks give at most two output lines: one for which users the proxy applies to
      // and one for expiration.
      if (proxy.isCookieProxyEnabled(sessionId))
      {
        if (proxy.isUserAuthenticationRequired(sessionId))
          ConsoleOutput.printMessage("Cookie proxy is enabled for authenticated users.", params);
        else
          ConsoleOutput.printMessage("Cookie proxy is enabled for all users.", params);

        if (proxy.isExpirationTimeEnabled(sessionId))
        {
          // The expiration time is fetched only when expiration is enabled, and formatHours turns
          // it into the printed text.
          ConsoleOutput.printMessage("Cookie expiration time: " + formatHours(proxy.getExpirationTime(sessionId)), params);
        }
        else
          ConsoleOutput.printMessage("Cookie expiration time is disabled.", params);
      }
      else
        ConsoleOutput.printMessage("Cookie proxy is disabled.", params);
    }
    catch (Exception e)
    {
      // Any failure, including one after some lines were already printed, ends with the error
      // report and this message.
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Error in getting cookie proxy information.", params);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void printUsage(ParamList params)
  {
    ConsoleOutput.printMessage("Shows the current cookie proxy settings.\n" +
        "Example: " + SHOW_COOKIEPROXY_COMMAND + "\n", params);
    ConsoleOutput.printMessage("Correct syntax: " + SHOW_COOKIEPROXY_COMMAND, params);
  }
}
