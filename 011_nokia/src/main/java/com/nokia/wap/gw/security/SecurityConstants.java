/*
 * Defines numbered ids for suites, bulk and mac algorithms, security classes and levels, plus the
 * contract of a security management service. That contract covers session checks and counts,
 * reading and setting cipher, key exchange and mac suites, releasing sessions, and listing,
 * adding, removing and reloading certificates. Setters and certificate operations return an int
 * result and may throw SecurityManagementException; getters return arrays of the Suite subclasses
 * or Certificate. validateSession takes an int handle while releaseSession takes a long.
 */
package com.nokia.wap.gw.security;

/**
 * SecurityConstants interface contains constants for security management API.
 */
public interface SecurityConstants
{
    /**
     * Interface fields are implicitly public static final, so implementors inherit them as
     * constants; suite ids run from 0 to 10 with no gaps.
     */
    int SUITE_ID_0                       = 0;
    int SUITE_ID_1                       = 1;
    int SUITE_ID_2                       = 2;
    int SUITE_ID_3                       = 3;
    int SUITE_ID_4                       = 4;
    int SUITE_ID_5                       = 5;
    int SUITE_ID_6                       = 6;
    int SUITE_ID_7                       = 7;
    int SUITE_ID_8                       = 8;
    int SUITE_ID_9                       = 9;
    int SUITE_ID_10                      = 10;

    /**
     * Numbering restarts at 0 in every group, so a raw int such as 1 could be a suite, algorithm,
     * class or level; the caller needs the context to tell them apart.
     */
    int BULK_ALGORITHM_0                 = 0;
    int BULK_ALGORITHM_1                 = 1;
    int BULK_ALGORITHM_2                 = 2;
    int BULK_ALGORITHM_3                 = 3;

    int MAC_ALGORITHM_0                  = 0;
    int MAC_ALGORITHM_1                  = 1;
    int MAC_ALGORITHM_2                  = 2;
    int MAC_ALGORITHM_3                  = 3;

    /**
     * Security classes stop at 2, while security levels go up to 3.
     */
    int SECURITY_CLASS_0                 = 0;
    int SECURITY_CLASS_1                 = 1;
    int SECURITY_CLASS_2                 = 2;

    /**
     * These four have the same values, 0 to 3, as Wtls.NO_SECURITY through STRONG_SECURITY.
     */
    int SECURITY_LEVEL_0                 = 0;
    int SECURITY_LEVEL_1                 = 1;
    int SECURITY_LEVEL_2                 = 2;
    int SECURITY_LEVEL_3                 = 3;

    /**
     * Checks the session handle.
     * @param sessionHandle an integer which specifies a session handle
     * @return an integer result
     * @throws SecurityManagementException
     */
    int validateSession(int sessionHandle) throws SecurityManagementException;

    /**
     * Returns the number of active sessions.
     * @return an integer representing the number of active sessions
     */
    int getSessionCount();

    /**
     * Returns the number of total connections.
     * @return an integer representing the number of active connections
     */
    int getConnectionCount();

    /**
     * Sets the cipher suites of WTLS.
     * @param suite an array of CipherSuite2
     * @return an integer result
     * @throws SecurityManagementException
     */
    int setCipherSuites(CipherSuite2[] suite) throws SecurityManagementException;

    /**
     * Returns the supported cipher suites of WTLS.
     * @return an array of CipherSuite2
     */
    CipherSuite2[] getCipherSuites();

    /**
     * Returns the supported key exchange suites of WTLS.
     * @return an array of KeyExchangeSuites
     */
    KeyExchangeSuite[] getKeyExchangeSuites();

    /**
     * Returns the supported mac suites of WTLS.
     * @return an array of MacSuites
     */
    MacSuite[] getMacSuites();

    /**
     * Sets the key exchange suites and mac suites.
     * @return an integer result
     * @throws SecurityManagementException
     */
    int setSuites(KeyExchangeSuite[] keys, MacSuite[] macs)
                    throws SecurityManagementException;

    /**
     * Returns the current key exchange suites.
     * @return an array of KeyExchangeSuites
     */
    KeyExchangeSuite[] getAvailableKeyExchangeSuites();

    /**
     * Returns the current mac suites.
     * @return an array of MacSuites
     */
    MacSuite[] getAvailableMacSuites();

    /**
     * Releases a session.
     * @return an integer returning the result of the operation
     */
    int releaseSession(long handle);

    /**
     * Lists the certificates.
     * @return an array of Certificates
     * @throws SecurityManagementException
     */
    Certificate[] getCertificates()throws SecurityManagementException;

    /**
     * Adds a certificate.
     * @param cert a Certificate to be added
     * @return int a success or error code
     * @throws SecurityManagementException
     */
    int addCertificate(Certificate cert)throws SecurityManagementException;

    /**
     * Removes a certificate.
     * @param cert a Certificate to be removed
     * @return int a success or error code
     * @throws SecurityManagementException
     */
    int removeCertificate(Certificate cert)throws SecurityManagementException;

    /**
     * Reloads the certificates.
     * @return int a success or error code
     * @throws SecurityManagementException
     */
    int reloadCertificates()throws SecurityManagementException;

}
