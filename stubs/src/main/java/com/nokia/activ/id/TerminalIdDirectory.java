/*
 * Stand-in for the Terminal ID directory server (the RADIUS-fed directory that maps a terminal's
 * IP address to its MSISDN and keeps the proxy's status and counters), which can't be had. An RMI
 * object exported through the project's TerminalIdDirectory_Stub; main binds it in an RMI registry
 * on this machine under the name DirectoryClient and TerminalIdManager look up.
 */
package com.nokia.activ.id;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

public class TerminalIdDirectory extends UnicastRemoteObject implements I_TerminalIdDirectory {

    private final Map msisdns = new HashMap();
    private long[] proxyStatistic = new long[8];
    private int proxyStatus;

    public TerminalIdDirectory() throws RemoteException {
    }

    public synchronized String getMsisdn(String ipAddress) {
        return (String) msisdns.get(ipAddress);
    }

    public synchronized void putMsisdn(String ipAddress, String msisdn) {
        msisdns.put(ipAddress, msisdn);
    }

    public synchronized long[] getProxyStatistic() {
        return proxyStatistic.clone();
    }

    public synchronized void setProxyStatistic(long[] stats) {
        proxyStatistic = stats.clone();
    }

    public synchronized int getProxyStatus() {
        return proxyStatus;
    }

    public synchronized void setProxyStatus(int status) {
        proxyStatus = status;
    }

    /** Arguments: [port [name]], by default 1099 and TerminalIdDirectory; runs until stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Registry.REGISTRY_PORT;
        String name = args.length > 1 ? args[1] : "TerminalIdDirectory";
        Registry registry = LocateRegistry.createRegistry(port);
        registry.rebind(name, new TerminalIdDirectory());
        System.out.println("TerminalIdDirectory bound as rmi://127.0.0.1:" + port + "/" + name);
    }
}
