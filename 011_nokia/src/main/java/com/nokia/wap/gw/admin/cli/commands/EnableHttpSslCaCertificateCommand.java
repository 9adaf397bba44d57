/*
 * Adds one CA certificate to the certificates enabled on a named HTTP service. execute resolves
 * the HTTP manager, the service named by the first word, and the certificate named by the second
 * word from the manager's full certificate list. It then rebuilds the service's enabled array with
 * the new certificate appended and writes the whole array back in one call. A duplicate name is
 * reported and nothing is written.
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

public class EnableHttpSslCaCertificateCommand extends HttpCommandBase
{
    // static 
    private static final String ENABLE_HTTP_SSL_CA_CERTIFICATE_COMMAND = "enable httpservice sslcacertificate";
    
    // inherited
    public String getName()
    {
        return ENABLE_HTTP_SSL_CA_CERTIFICATE_COMMAND;
    }

    // inherited
    public boolean validate(String inputLine, ParamList paramList)
    { 
        // Two entries, one for each argument execute reads: the service name and the certificate
        // name.
        boolean isServiceNameQuoted [] = {false, false};
        return validateArgs( inputLine, ENABLE_HTTP_SSL_CA_CERTIFICATE_COMMAND, isServiceNameQuoted, paramList);
    }
    
    // inherited
    public void execute(String inputLine, I_RemoteServerManager rsm, I_ManagementSession ms, ParamList paramList)
    {
        try
        {            
            String sid = ms.getSessionId();
          
            String cmdParams[] = CommandBase.split( inputLine, ENABLE_HTTP_SSL_CA_CERTIFICATE_COMMAND);
            // The certificate name is kept in its own variable because it is used both to look the
            // certificate up and to check for duplicates below.
            String certificateName = cmdParams[1];

            I_RemoteHttpManager rhm = getHttpManager( rsm, sid);
            I_RemoteHttpService rhs = getHttpService( cmdParams[0], rhm, sid);
        
            I_RemoteCACertificate reqCert = getCaCertificate( certificateName, rhm.getCACertificates(sid), sid);

            I_RemoteCACertificate[] enabledCertificates = rhs.getEnabledCertificates(sid);
        
            I_RemoteCACertificate[] newEnabled;
            // if no need to compare cert-names...
            if ((enabledCertificates == null) || (enabledCertificates.length == 0))
            {
                // With a null or empty enabled list there is nothing to compare, so the new array
                // holds just the requested certificate.
                newEnabled = new I_RemoteCACertificate[1];
                newEnabled[0] = reqCert;
            }
            else // need to compare
            {
                // The new array is one slot larger than the current list. For enabled [A, B] and
                // request C, the loop copies A and B into slots 0 and 1, and slot 2 gets C.
                newEnabled = new I_RemoteCACertificate[enabledCertificates.length + 1];
                for( int i = 0; i < enabledCertificates.length; i++ )
                {
                    if (certificateName.equals(enabledCertificates[i].getCertificateName(sid)))
                    {
                        // Names are compared with equals, so the check is case-sensitive.
                        // Requesting B against [A, B] throws at i = 1, the catch below reports it,
                        // and setEnabledCertificates is never reached.
                        throw new ServerException( 1, 
                            "CA certificate '" + certificateName + "' already exists.");
                    }
                    newEnabled[i] = enabledCertificates[i];
                }
                newEnabled[enabledCertificates.length] = reqCert;
            }
        
            rhs.setEnabledCertificates(sid, newEnabled);
            ConsoleOutput.printMessage("CA certificate of the HTTP service enabled.", paramList);
        }   
        catch (Exception ex) 
        {
            ConsoleOutput.reportError(ex, paramList);
            ConsoleOutput.printMessage("Error in configuring HTTP service.", paramList);        
        }
    }

    // inherited
    public void printUsage(ParamList paramList)
    {        
        ConsoleOutput.printMessage(
        "Enables the SSL CA certificate of a specific HTTP service.\n" +
        "Use the 'show httpservice' command to view the HTTP services.\n" + 
        "Use the 'show sslcacertificates' command to view\nall the available certificates.\n" +
        "- serviceName:     The name of the service.\n" +
        "- certificateName: The name of the CA Certificate.\n" +
        "Example: enable httpservice sslcacertificate \"My HTTP service\" Verisign\n", paramList);

        ConsoleOutput.printMessage("Correct syntax: enable httpservice sslcacertificate <serviceName> <certificateName>", 
            paramList);
    }
}
