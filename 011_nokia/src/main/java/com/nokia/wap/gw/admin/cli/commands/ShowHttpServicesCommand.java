/*
 * Shows HTTP services either as a fixed-width table of all services or as a detailed block for one
 * named service. validate allows zero or one argument after "show httpservices", and execute picks
 * the form by the same count. With one argument, execute looks the service up by name through
 * getHttpService; with none, it fetches the whole list. Output is gathered in a vector of lines by
 * buildTableHeader, addServiceRow or addServiceDetails and printed at once, so a remote failure
 * midway prints the error instead of a partial table.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteCACertificate;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteHttpService;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Command "show httpservices".
 */
public class ShowHttpServicesCommand extends HttpCommandBase
{
  //--------------------------------------------------------------------------
  //--- Class constant definitions -------------------------------------------
  //--------------------------------------------------------------------------

  private static final String SHOW_HTTPSERVICES_COMMAND = "show httpservices";
  /**
   * The four column widths plus three single-space separators add up to 79 characters
   * (20+1+8+1+8+1+40), the same length as the dashed rule in buildTableHeader.
   */
  private static final int NAME_WIDTH = 20;
  private static final int SSL_WIDTH = 8;
  private static final int AUTH_WIDTH = 8;
  private static final int CERTIFICATE_WIDTH = 40;

  //--------------------------------------------------------------------------
  //--- Methods ---------------------------------------------------------
  //--------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  public String getName() 
    { return SHOW_HTTPSERVICES_COMMAND; }

  /**
   * {@inheritDoc}
   */
  public boolean validate(String line, ParamList params)
  {
    String args[] = split(line, SHOW_HTTPSERVICES_COMMAND);
    boolean valid = true;

    // Any count other than zero or one is rejected and the usage text is printed; execute relies
    // on this when it treats a single word as the service name.
    if (!(args.length == 0 || args.length == 1))
    {
      ConsoleOutput.printMessage("Invalid syntax: " + line, params);
      printUsage(params);
      
      valid = false;
    }
    return valid;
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
      String args[] = split(line, SHOW_HTTPSERVICES_COMMAND);
      // The HTTP manager is fetched before branching because both forms need it.
      I_RemoteHttpManager httpMgr = getHttpManager(manager, sessionid);
      Vector lines = new Vector();

      // Exactly one argument is taken as a service name; validate has already excluded larger
      // counts.
      if (args.length == 1) // First argument is service name.
      {
        // If the lookup throws, the catch prints the error, and the lines vector, still empty, is
        // never printed.
        I_RemoteHttpService service = getHttpService(args[0], httpMgr, sessionid);
        addServiceDetails(sessionid, service, lines);
      }
      else // No arguments.
      {
        I_RemoteHttpService services[] = httpMgr.getServices(sessionid);
        // A null or empty list gives one message line instead of a header with no rows.
        if (services == null || services.length == 0)
        {
          lines.add("There are no HTTP services.");
        }
        else
        {
          // The header string contains a newline, so it prints as the column titles followed by
          // the dashed rule.
          lines.add(buildTableHeader());
          for (int i = 0; i < services.length; i++)
            addServiceRow(sessionid, services[i], lines);
        }
      }
      // Prints all the lines.
      ConsoleOutput.printLines(lines, params);
    }
    catch (Exception e)
    {
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Error in getting HTTP services.", params);
    }
  }  

  /**
   * {@inheritDoc}
   */
  public void printUsage(ParamList params)
  {
    ConsoleOutput.printMessage("Shows the information about a specific HTTP service.\n"
        + "If you omit the argument, all the HTTP Services are shown.\n" +
        "- serviceName: The name of the service.\n"
        + "Example:"
        + " " + SHOW_HTTPSERVICES_COMMAND + " \"My HTTP service\"\n", params);
    ConsoleOutput.printMessage("Correct syntax:" +
        " " + SHOW_HTTPSERVICES_COMMAND + " [<serviceName>]", params);
  }

  /** 
   * Creates a table header for the list of HTTP services.
   * @return A string describing the names of columns, etc.
   */

  private String buildTableHeader()
  {
    // Each title is padded to its column width and joined with single spaces, so the rows from
    // addServiceRow line up beneath.
    String header = ConsoleOutput.padRight("Name:", NAME_WIDTH) + " "
                    + ConsoleOutput.padRight("SSL:", SSL_WIDTH) + " "
                    + ConsoleOutput.padRight("Authent.:", AUTH_WIDTH) + " "
                    + ConsoleOutput.padRight("CA Certificates:", CERTIFICATE_WIDTH) + "\n";
    // 79 dashes match the table width given by the column constants.
    for (int i = 0; i < 79; i++)
      header += "-";

    return header;
  }

  /**
   * Adds one row describing a HTTP service to given Vector.
   * @param sessionId The management session ID.
   * @param service A HTTP service.
   * @param lines A Vector of String lines.
   */

  private void addServiceRow(String sessionId,
                             I_RemoteHttpService service,
                             Vector lines)
    throws RemoteException, ServerException
  {
    // Both flags are shown as "enabled" or "disabled", which fit within the 8-character columns.
    String ssl = (service.isSSLEnabled(sessionId) ? "enabled" : "disabled");
    String auth = (service.isServerAuthenticationRequired(sessionId) ? "enabled" : "disabled");
    String certificates = "";
    I_RemoteCACertificate certs[] = service.getEnabledCertificates(sessionId);

    // A null certificate array leaves the column empty; otherwise the names are joined and cut to
    // CERTIFICATE_WIDTH by joinTruncated, so the row keeps its width.
    if (certs != null)
    {
      String names[] = new String[certs.length];
      for (int i = 0; i < certs.length; i++)
        names[i] = certs[i].getCertificateName(sessionId);
      certificates = ConsoleOutput.joinTruncated(names, CERTIFICATE_WIDTH);
    }

    // The row uses the same widths and single-space separators as the header, so the columns stay
    // aligned with the titles.
    lines.add(ConsoleOutput.padRight(service.getName(sessionId), NAME_WIDTH) + " "
              + ConsoleOutput.padRight(ssl, SSL_WIDTH) + " "
              + ConsoleOutput.padRight(auth, AUTH_WIDTH) + " "
              + ConsoleOutput.padRight(certificates, CERTIFICATE_WIDTH));
  }

  /**
   * Adds the details of a HTTP service to the output lines to be printed.
   * @param sessionId The management session ID.
   * @param service A HTTP service.
   * @param lines A Vector of String lines.
   */

  private void addServiceDetails(String sessionId, I_RemoteHttpService service, Vector lines)
    throws RemoteException, ServerException
  {
    // The labels are padded with spaces to one length, so all values start in the same column.
    lines.add("Service name:                 " + service.getName(sessionId));
    String ssl = "SSL:                          ";
    String auth = "Origin server authentication: ";

    // The SSLv2 flag is queried and added only when SSL itself is enabled, giving for example
    // "enabled with SSLv2".
    if (service.isSSLEnabled(sessionId))
      ssl += "enabled" + (service.isSSLV2Enabled(sessionId) ? " with SSLv2" : "");
    else
      ssl += "disabled";
    lines.add(ssl);

    auth += service.isServerAuthenticationRequired(sessionId) ? "enabled" : "disabled";
    lines.add(auth);

    lines.add("CA certificates: ");
    I_RemoteCACertificate certs[] = service.getEnabledCertificates(sessionId);
    // The "CA certificates:" label is already added, so a null array leaves it with nothing
    // beneath.
    if (certs == null)
      return;

    for (int i = 0; i < certs.length; i++)
    {
      // Each enabled certificate name gets its own indented line.
      lines.add(ConsoleOutput.indent(certs[i].getCertificateName(sessionId)));
    }
  }
}
