/*
 * Remote interface for reading and changing a server's security settings through Java RMI:
 * connection limits, key exchange algorithms, cipher suites and server certificates. Every method
 * takes the server alias first and can fail with RemoteException from the transport or
 * ServerException from the server. Algorithms and certificates travel as remote I_RemoteAlgorithm
 * and I_RemoteServerCertificate references, so a caller gets them from the getters here and passes
 * the chosen ones back to the setters.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface I_RemoteSecurityManager extends Remote {

    public int getSecurityOptionLevel(String alias) throws RemoteException,ServerException;

    public String getSecurityPackVersion(String alias) throws RemoteException,ServerException;

    // LIMITATION CONNECTON
    public int setAllowedConnections(String alias, int allowedConnections) throws RemoteException,ServerException;

    public int getAllowedConnections(String alias) throws RemoteException,ServerException;

    // KEY EXCHANGE ALGORITHMS
    public I_RemoteAlgorithm[] getKeyExchangeAlgorithms(String alias) throws RemoteException,ServerException;

    public int setKeyExchangeAlgorithms(String alias, I_RemoteAlgorithm[] keyExchangeAlgoList) throws RemoteException,ServerException;

    // CIPHER SUITES
    public I_RemoteAlgorithm[] getBulkAlgorithms(String alias) throws RemoteException,ServerException;

    public I_RemoteAlgorithm[] getMACAlgorithms(String alias) throws RemoteException,ServerException;

    public I_RemoteAlgorithm[] getCipherSuiteBulkAlgorithms(String alias) throws RemoteException,ServerException;

    public I_RemoteAlgorithm[] getCipherSuiteMACAlgorithms(String alias) throws RemoteException,ServerException;

    /**
     * A cipher suite setting is sent as two separate arrays, one of bulk algorithms and one of MAC
     * algorithms, in a single call rather than through two setters.
     */
    public int setCipherSuites(   String alias, I_RemoteAlgorithm[] selectedBulkAlgList, I_RemoteAlgorithm[] selectedMACAlgList) throws RemoteException,ServerException;

    // SERVER CERTIFICATES
    public I_RemoteServerCertificate[] getServerCertificates(String alias) throws RemoteException,ServerException;

    public int setUsedServerCertificate(String alias, I_RemoteServerCertificate certificate) throws RemoteException,ServerException;

    public int removeServerCertificate(String alias, I_RemoteServerCertificate certificate) throws RemoteException,ServerException;

    public int exportActiveCertificateChain(String alias) throws RemoteException,ServerException;
}
