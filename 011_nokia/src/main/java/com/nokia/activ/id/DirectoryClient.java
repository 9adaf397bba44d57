/*
 * Static helpers that each look up an I_TerminalIdDirectory by its RMI name through Naming.lookup
 * and make one remote call on it. Each call does a fresh registry lookup, and nothing is cached
 * between calls. The helpers report failures by printing the exception message to standard output
 * instead of throwing it, so callers never receive an exception. main resolves a fixed name, then
 * makes a status update and an MSISDN query against it.
 */
package com.nokia.activ.id;

import java.rmi.Naming;

/**
 * Command-line helpers that look up the Terminal ID directory over RMI
 * and forward MSISDN, statistic and status updates to it.
 */
public class DirectoryClient {

    public static void main(String[] args) {
    try{	
        // The name has no host or port, so Naming resolves it against the registry on the local
        // host at the default registry port.
        I_TerminalIdDirectory tmp=(I_TerminalIdDirectory) Naming.lookup("TerminalIdDirectory");
        tmp.setProxyStatus(0);
        tmp.getMsisdn("127.0.0.2");
    }catch (Exception e){
        System.out.println("main exception: " + e.getMessage());
        System.exit(1);
    };    
    }

    /**
     * Sets the msisdn.
     * 
     * @param proxyId RMI name of the directory.
     * @param ipAddress IP address.
     * @param msisdn MSISDN
     */
    public static void setMsisdn(String proxyId, String ipAddress, String msisdn) {
        try {
            // The lookup runs again on every call. If proxyId is unbound or the registry cannot be
            // reached, the catch below handles it and putMsisdn is never invoked.
            I_TerminalIdDirectory camDirectory =
                (I_TerminalIdDirectory) Naming.lookup(proxyId);
            camDirectory.putMsisdn(ipAddress, msisdn);
        } catch (Exception e) {
            System.out.println("setMsisdn exception: " + e.getMessage());
        }
    }

    /**
     * Set the proxy statistic; the eight counters are sent as one array in the given order.
     * 
     * @param proxyId RMI name of the directory.
     */
    public static void setProxyStatistic(String proxyId,
                                         long cSL_requests,
                                         long sSL_requests,
                                         long cD_requests,
                                         long sD_requests,
                                         long cM_requests,
                                         long sM_requests,
                                         long cP_requests,
                                         long sP_requests) {
        // The array carries no labels, so position alone identifies each counter. Reordering the
        // parameters or the elements changes which counter the receiver sees in each slot.
        long[] stats =
            new long[] { cSL_requests, sSL_requests, cD_requests, sD_requests,
                        cM_requests, sM_requests, cP_requests, sP_requests };
        try {
            I_TerminalIdDirectory camDirectory =
                (I_TerminalIdDirectory) Naming.lookup(proxyId);
            // The lookup happens after the array is built, so the array is built even when the
            // lookup then fails and nothing is sent.
            camDirectory.setProxyStatistic(stats);
        } catch (Exception e) {
            System.out.println("setProxyStatistic exception: " + e.getMessage());
        }
    }

    /**
     * Set the proxy status.
     *
     * @param proxyId RMI name of the directory.
     * @param status proxy status.
     */
    public static void setProxyStatus(String proxyId, int status) {
        try {
            I_TerminalIdDirectory camDirectory =
                (I_TerminalIdDirectory) Naming.lookup(proxyId);
            // status is forwarded unchanged, so any int value, including 0 as used in main, is
            // sent without a range check.
            camDirectory.setProxyStatus(status);
        } catch (Exception e) {
            System.out.println("setProxyStatus exception: " + e.getMessage());
        }
    }
}
