/*
 * Lets remote clients administer the gateway's security settings over RMI: connection limits, key
 * exchange, bulk and MAC suites, and server certificates. Every public method first checks the
 * session with the server manager and then delegates to the SecurityConstants object given to the
 * constructor. Setters log an admin event, and all except the certificate export pass the
 * settings' int result through getRestartReturnValue to tell the client which restarts are needed.
 * Server suites and certificates go out wrapped in RemoteAlgorithmImpl or
 * RemoteServerCertificateImpl. Whatever clients send back is matched to server objects by name
 * before anything is changed.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.manager.ProductInfo;
import com.nokia.wap.gw.security.KeyExchangeSuite;
import com.nokia.wap.gw.security.MacSuite;
import com.nokia.wap.gw.security.SecurityConstants;
import com.nokia.wap.gw.security.Suite;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Implementation of RMI interface I_RemoteSecurityManager.
 *
 *
 *
 */
public class RemoteSecurityManagerImpl extends UnicastRemoteObject implements I_RemoteSecurityManager {
    // server manager instance used to validate session
    private RemoteServerManagerImpl serverManager;

    // logger for logging admin events
    private SessionLogger adminLog;

    // instance of the server context
    private GatewayContext serverContext;

    // instance of the security settings
    private SecurityConstants securitySettings;


    /**
     * Sets the references/delegates to be used in RemoteSecurityManagerImpl.
     *
     * @param   manager     a RemoteServerManagerImpl instance
     * @param   context     the server context
     * @param   security    the security settings
     * @exception   ServerException
     * @exception   RemoteException
     */
    public RemoteSecurityManagerImpl(RemoteServerManagerImpl manager, GatewayContext context,
                                    SecurityConstants security) throws RemoteException, ServerException
    {
        serverManager = manager;
        serverContext = context;

        // get reference to the admin log logger via server manager
        adminLog = serverManager.getAdminLog();

        securitySettings = security;
    }


    /**
     * After the session check, the level is taken unchanged from the settings' connection count,
     * and nothing is logged.
     */
    public int getSecurityOptionLevel ( String sessionId ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);


        return securitySettings.getConnectionCount();
    }

    /**
     * The version comes from the static ProductInfo rather than from the security settings, but
     * the session is still checked first.
     */
    public String getSecurityPackVersion ( String sessionId ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);

        return ProductInfo.getSecurityPackVersion();
    }


    public int setAllowedConnections( String sessionId, int count ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);

        // The requested count goes to the settings' validateSession, and the int it returns is the
        // restart requirement converted below. No range check on count is made in this method.
        int requires = securitySettings.validateSession(count);
        // The count is logged as a decimal string built by concatenation, so 5 becomes "5",
        // whatever restart requirement was returned.
        adminLog.logEvent(sessionId, 26218502, count + "");

        return serverManager.getRestartReturnValue(requires);
    }

    public int getAllowedConnections( String sessionId ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);

        // This getter reads getSessionCount, while the setter above passes the count to
        // validateSession and the option level reads getConnectionCount.
        return securitySettings.getSessionCount();
    }


    /**
     * Returns an array of the server's current key exchange algorithms.
     */
    public I_RemoteAlgorithm[] getKeyExchangeAlgorithms( String sessionId ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);


        // The key exchange list is built from the settings' cipher suites, each wrapped as a
        // remote object by toRemoteAlgorithms.
        com.nokia.wap.gw.security.CipherSuite2[] algs = securitySettings.getCipherSuites();
        return toRemoteAlgorithms(algs);
    }


    /**
     * Sets the key exchange algorithms being used by the server. The passed algorithms
     * are matched by name against the server's key exchange algorithms, and the
     * enablement of each match is updated to the passed value.
     *
     * @param sessionId the an identifier for the session
     * @param algorithms the array of algorithm values to be set.
     * @return An integer return code indicating which restarts are
     *         required for the proxy to operate properly
     * @throws  RemoteException
     * @throws  ServerException
     */
    public int setKeyExchangeAlgorithms( String sessionId, I_RemoteAlgorithm[] algorithms ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);


        com.nokia.wap.gw.security.CipherSuite2[] available = securitySettings.getCipherSuites();
        // One slot per algorithm the client sent, in the same order, so the length follows the
        // input and not the server's list.
        com.nokia.wap.gw.security.CipherSuite2[] enabled = new com.nokia.wap.gw.security.CipherSuite2[algorithms.length];

        for(int i=0; i<algorithms.length; i++) {
            // A name with no match leaves null in its slot, and that null is passed on to
            // setCipherSuites. For example, sending ["X", "Y"] when only "X" exists gives
            // [X-suite, null]. When a match is found and the client's flag differs, setEnabled is
            // called on that element of the available array before submission.
            enabled[i] = (com.nokia.wap.gw.security.CipherSuite2)findMatchingAlgorithm(sessionId, available, algorithms[i]);
            
            // check for differnt enablement of found Algorithm
            if(enabled[i] != null &&
            		enabled[i].isEnabled() != algorithms[i].isEnabled(sessionId))
                enabled[i].setEnabled(algorithms[i].isEnabled(sessionId));
        }

        // Suites the client did not send are absent from the submitted array. The int that
        // setCipherSuites returns becomes the restart code.
        int requires = securitySettings.setCipherSuites(enabled);
        // One event with no arguments is logged for the whole call, not one per suite.
        adminLog.logEvent(sessionId, 26222598 , null );

        return serverManager.getRestartReturnValue(requires);
    }


    /**
     * Returns an array of the server's current bulk cryption algorithms.
     * <p>A bulk cryption algorithms entity defines:
     * <li> Displayable name of the algorithm
     * <li> Enablement state of the algorithm
     *
     * @return an array of the Algorithms used for bulk cryption.
     */
    public I_RemoteAlgorithm[] getBulkAlgorithms( String sessionId ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);

        // Bulk algorithms are read from the settings' key exchange suites. This is the same
        // configured list that setCipherSuites matches bulk names against.
        KeyExchangeSuite[] algs = securitySettings.getKeyExchangeSuites();
        return toRemoteAlgorithms(algs);
    }


    /**
     * Returns an array of the server's current MAC algorithms.
     * <p>A MAC algorithms entity defines:
     * <li> Displayable name of the algorithm
     * <li> Enablement state of the algorithm
     *
     * @return an array of the Algorithms used for MAC.
     */
    public I_RemoteAlgorithm[] getMACAlgorithms( String sessionId ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);

        // MAC algorithms come from the configured MAC suites, the list setCipherSuites matches MAC
        // names against.
        MacSuite[] algs = securitySettings.getMacSuites();
        return toRemoteAlgorithms(algs);
    }


	/**
	 * Returns an array of bulk algorithms. These may or may not be enabled
	 * depending on the server settings.
	 */
    public I_RemoteAlgorithm[] getCipherSuiteBulkAlgorithms( String sessionId ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);

        // Unlike getBulkAlgorithms, this reads the available key exchange suites, so the result is
        // not limited to enabled ones.
        KeyExchangeSuite[] algs = securitySettings.getAvailableKeyExchangeSuites();
        return toRemoteAlgorithms(algs);
    }


	/**
	 * Returns an array of MAC algorithms. These may or may not be enabled
	 * depending on the server settings.
	 */
    public I_RemoteAlgorithm[] getCipherSuiteMACAlgorithms( String sessionId ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);

        com.nokia.wap.gw.security.MacSuite[] algs = securitySettings.getAvailableMacSuites();
        return toRemoteAlgorithms(algs);
    }


	/**
	 * Sets the cipher suite data for the WAP Gateway.
	 *
	 * @param bulkAlgorithms the array of bulk cryption algorithms to be set as enabled.
	 * @param macAlgorithms the array of MAC algorithms to be set as enabled.
	 *
	 * @return                An integer return code indicating which restarts are
     *                        required for the proxy to operate properly
	 */
    public int setCipherSuites( String sessionId,
	 							I_RemoteAlgorithm[] bulkAlgorithms,
	 							I_RemoteAlgorithm[] macAlgorithms) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);


    	// Names are matched against the configured lists, not the available lists returned by the
    	// two getCipherSuite...Algorithms methods. A name found only in an available list
    	// therefore becomes null.
    	KeyExchangeSuite[] availableKE = securitySettings.getKeyExchangeSuites();
    	com.nokia.wap.gw.security.MacSuite[] availableMAC = securitySettings.getMacSuites();

        // Unlike setKeyExchangeAlgorithms, no enablement flag is read from the client's
        // algorithms. Only which names appear decides the arrays.
        KeyExchangeSuite[] enabledKE = new KeyExchangeSuite[bulkAlgorithms.length];

        for(int i=0; i<bulkAlgorithms.length; i++) {
            enabledKE[i] = (KeyExchangeSuite)findMatchingAlgorithm(sessionId, availableKE, bulkAlgorithms[i]);
        }

        // Built the same way: one slot per MAC algorithm sent, with null where no configured MAC
        // suite has that name.
        com.nokia.wap.gw.security.MacSuite[] enabledMAC = new com.nokia.wap.gw.security.MacSuite[macAlgorithms.length];

        for(int i=0; i<macAlgorithms.length; i++) {
            enabledMAC[i] = (com.nokia.wap.gw.security.MacSuite)findMatchingAlgorithm(sessionId, availableMAC, macAlgorithms[i]);
        }

    	// Both arrays go to the settings in one call, giving one restart requirement and one log
    	// event for the pair.
    	int requires = securitySettings.setSuites(enabledKE, enabledMAC);
        adminLog.logEvent(sessionId, 26226694 , null );

    	return serverManager.getRestartReturnValue(requires);
    }


    /**
     * Returns a list of all server certificates.
     *
     * @return   array of RemoteServerCertificates.
     */
    public I_RemoteServerCertificate[] getServerCertificates( String sessionId ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);

        // Starts as null, but every path replaces it or leaves the method: the filled list, the
        // empty array, or a rethrown exception.
        I_RemoteServerCertificate[] certs = null;

        try {
            com.nokia.wap.gw.security.Certificate[] serverCerts = securitySettings.getCertificates();
            certs = new I_RemoteServerCertificate[serverCerts.length];
            for(int i=0; i<serverCerts.length; i++) {
                // Each wrapper shares this manager and context, so its own methods check sessions
                // the same way.
                certs[i] = (I_RemoteServerCertificate) new RemoteServerCertificateImpl(serverManager, serverContext, serverCerts[i]);
            }
        } catch(ServerException se) {
            // Only error code 10002 is turned into an empty list. That includes one thrown partway
            // through the loop, which discards the wrappers built so far. Any other code is
            // rethrown unchanged.
            switch (se.getErrorCode()) {

                // error code 10002 yields an empty certificate list
                case 10002:
                    // A RemoteServerCertificateImpl array can be assigned here because that class
                    // implements I_RemoteServerCertificate. The client therefore receives an empty
                    // list rather than null.
                    certs = new RemoteServerCertificateImpl[0];
                    break;

                default:
                    throw se;
            }
        }

        return certs;
    }


    /**
     * Sets the server certificate to be used.
     *
     * @param cert     the RemoteServerCertificate from the list of all RemoteServerCertificates
     *                 to be used as server certificate.
     *
     * @return           An integer return code indicating which restarts are
     *                   are required for the proxy to operate properly,
     *                   or -1 if no certificate with that name exists.
     *
     * @see #getServerCertificates
     */
    public int setUsedServerCertificate( String sessionId, I_RemoteServerCertificate cert ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);


        // getCertificates is called outside any try here. The error code that
        // getServerCertificates turns into an empty list therefore propagates from this method
        // instead.
        com.nokia.wap.gw.security.Certificate[] availableCerts = securitySettings.getCertificates();

        for(int i=0; i<availableCerts.length; i++) {
            // Matching uses the display name, with getName(sessionId) called again on every pass.
            // The first match wins, so a duplicate display name always selects the earlier entry.
            if(availableCerts[i].getDisplayName().equals(cert.getName(sessionId))) {
                // The server's own certificate object is passed on, not the remote object the
                // client sent.
                int requires = securitySettings.addCertificate(availableCerts[i]);
                adminLog.logEvent(sessionId, 26230790, availableCerts[i].getDisplayName());
                return serverManager.getRestartReturnValue(requires);
            }
        }

        // Reached when no name matched, including an empty certificate list; nothing is logged in
        // that case.
        return -1;
    }


    /**
     * Removes a server certificate.
     *
     * @param cert     the RemoteServerCertificate from the list of all RemoteServerCertificates
     *                 to be removed.
     *
     * @return           An integer return code indicating which restarts are
     *                   are required for the proxy to operate properly,
     *                   or -1 if no certificate with that name exists.
     *
     * @see #getServerCertificates
     */
    public int removeServerCertificate( String sessionId, I_RemoteServerCertificate cert ) throws RemoteException, ServerException {
        // validate session (return to requestor)
        serverManager.validateSession(sessionId);


        // Same lookup as setUsedServerCertificate: the first display-name match, after the same
        // unguarded getCertificates call.
        com.nokia.wap.gw.security.Certificate[] availableCerts = securitySettings.getCertificates();

        for(int i=0; i<availableCerts.length; i++) {
            if(availableCerts[i].getDisplayName().equals(cert.getName(sessionId))) {
                // Removal also hands over the server's certificate object, and its display name is
                // logged before the restart code is returned.
                int requires = securitySettings.removeCertificate(availableCerts[i]);
                adminLog.logEvent(sessionId, 26292230, availableCerts[i].getDisplayName());
                return serverManager.getRestartReturnValue(requires);
            }
        }

        return -1;
    }

	/**
	 * Forces an export of the WAPGW's active certificate chain.
	 *
	 * @param  sessionId  an identifier for the client-session.
	 * @return            the result code of the export.
	 *
	 */
	public int exportActiveCertificateChain( String sessionId ) throws RemoteException, ServerException {

        // validate session (return to requestor)
	    serverManager.validateSession(sessionId);

	    //
	    // reload (Re-Export) the WAPGW's active certificates...
	    //
	    int res = securitySettings.reloadCertificates();

	    // log the event
	    adminLog.logEvent(sessionId, 26320902, null);

        // The reload result is returned as is, not passed through getRestartReturnValue like the
        // other setters' results. The event is logged whatever that result is.
        return res;
    }


    // helper methods

    // wraps each suite into a remote algorithm
    private I_RemoteAlgorithm[] toRemoteAlgorithms(Suite[] algs) throws RemoteException, ServerException {
        // Takes any Suite array, so the cipher, key exchange and MAC arrays above all pass through
        // here. The output keeps the input's length and order, and an empty input gives an empty
        // array.
        I_RemoteAlgorithm[] remoteAlgorithms = new I_RemoteAlgorithm[algs.length];
        for(int i=0; i<algs.length; i++) {
            remoteAlgorithms[i] = (I_RemoteAlgorithm) new RemoteAlgorithmImpl(serverManager, serverContext, algs[i]);
        }

        return remoteAlgorithms;
    }


    // returns the suite whose name equals the algorithm's name, or null if there is none
    private Suite findMatchingAlgorithm(String sessionId, Suite[] availableAlgorithms, I_RemoteAlgorithm algo) throws RemoteException, ServerException {
        // A linear search in which the first name match wins. The client's name is fetched by a
        // call on every pass, and because the return type is Suite, callers cast the result back
        // to the element type of the array they passed in.
        for(int j=0; j<availableAlgorithms.length; j++) {
            if(algo.getName(sessionId).equals(availableAlgorithms[j].getName())) {
                return availableAlgorithms[j];
            }
        }

        // Null when nothing matches, and callers keep that null in their result arrays.
        return null;
    }
}
