package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteCACertificate;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

/**
 * The <CODE>show sslcacertificates</CODE> command lists information about one or
 * more CA certificates known by the server.
 * 
 */
public class ShowSslCaCertificatesCommand
    extends HttpCommandBase {
    private static final String COMMAND_NAME = "show sslcacertificates";

    /** The width of the labels in the listing. */
    private int labelWidth = 20;

    /**
     * Returns the name of this command.
     * 
     * @return The name of this command.
     */
    public String getName() {
        return COMMAND_NAME;
    }

    /**
     * Checks whether the command syntax is OK.
     * 
     * @param commandLine
     *            The command.
     * @param params
     *            The parameters that affect the functionality of this method.
     * @return true if the syntax is correct, false otherwise.
     */
    public boolean validate(String commandLine, ParamList params) {
        String[] args = split(commandLine, COMMAND_NAME);
        if (args.length == 0 || args.length == 1) {
            return true;
        }
        ConsoleOutput.printLine("Invalid syntax: " + commandLine, params);
        printUsage(params);
        return false;
    }

    /**
     * Executes the command.
     * 
     * @param commandLine
     *            The command.
     * @param masm
     *            The remote server manager.
     * @param session
     *            The management session.
     * @param params
     *            The parameters that affect the functionality of this method.
     */
    public void execute(String commandLine, I_RemoteServerManager masm,
        I_ManagementSession session, ParamList params) {
        try {
            String sessionId = session.getSessionId();
            String[] args = split(commandLine, COMMAND_NAME);
            I_RemoteHttpManager manager = getHttpManager(masm, sessionId);
            Vector output = new Vector();
            
            if (args.length == 1) {
                I_RemoteCACertificate cert = getCaCertificate(args[0], manager.getCACertificates(sessionId), sessionId);
                addCertificateInfo(sessionId, cert, output);
            }
            else {
                // Get the CA certificate information.
                I_RemoteCACertificate[] certs =
                    manager.getCACertificates(sessionId);
                if (certs == null || certs.length == 0) {
                    output.add("There are no CA certificates.");
                }
                else {
                    for (int i = 0; i < certs.length; i++) {
                        addCertificateInfo(sessionId, certs[i], output);
                        output.add("");
                    }
                }
            }
            ConsoleOutput.printLines(output, params);
        }
        catch (Exception e) {
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printLine("Error in getting CA certificates.", params);
        }
    }

    /**
     * Prints detailed usage information of this command
     * 
     * @param params
     */
    public void printUsage(ParamList params) {
        ConsoleOutput.printLine(
            "Shows the information about a specific CA certificate.\n"
                + "If you omit the argument, all the CA certificates are shown.\n"
                + "- certificateName: The name of the CA certificate.\n"
                + "Example: show sslcacertificates myCertificate\n", params);
        ConsoleOutput.printLine("Correct syntax: " + COMMAND_NAME + " [<certificateName>]",
            params);
    }

    /**
     * Adds the information about the given CA certificate to the given output vector.
     * 
     * @param sessionId
     *            The current management session.
     * @param cert
     *            The CA certificate from which to read the information.
     * @param output
     *            The vector to which the information is added.
     * @throws RemoteException
     * @throws ServerException
     */
    private void addCertificateInfo(String sessionId, I_RemoteCACertificate cert, Vector output)
        throws RemoteException, ServerException {
        
        output.add(ConsoleOutput.padRight("Certificate name: ", labelWidth)
            + cert.getCertificateName(sessionId));
        output.add(ConsoleOutput.padRight("Subject name: ", labelWidth)
            + cert.getSubjectName(sessionId));
        output.add(ConsoleOutput.padRight("Issuer name: ", labelWidth)
            + cert.getIssuerName(sessionId));
        output.add(ConsoleOutput.padRight("Validity start: ", labelWidth)
            + DateFormats.formatDateTime(new Date(cert.getValidFrom(sessionId))));
        output.add(ConsoleOutput.padRight("Validity end: ", labelWidth)
            + DateFormats.formatDateTime(new Date(cert.getValidUntil(sessionId))));
        output.add(ConsoleOutput.padRight("Finger print: ", labelWidth)
            + cert.getFingerPrint(sessionId));
    }
}
