/*
 * Stand-in for the BEEP peer library com.nokia.connect.p2p (not served; its peers are native
 * programs): a plain in-process peer group. Peers in this process register services by profile
 * URI and find each other through the RendezvousService; datagrams sent through a service reach
 * the listener of the same service on the target peer. No other machine or process takes part.
 */
package com.nokia.connect.p2p;

import java.util.HashMap;
import java.util.Map;

/** A member of the peer group: the services it offers, by profile URI. */
public class Peer {

    private final Map services = new HashMap();

    /** The service offered under the profile URI, or null. */
    public synchronized Object getService(String profileUri) {
        return services.get(profileUri);
    }

    /** The profile URIs of the services offered. */
    public synchronized String[] getProfiles() {
        return (String[]) services.keySet().toArray(new String[services.size()]);
    }

    synchronized void addService(String profileUri, Object service) {
        services.put(profileUri, service);
    }

    synchronized boolean offers(String profileUri) {
        return services.containsKey(profileUri);
    }
}
