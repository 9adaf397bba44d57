/*
 * Stand-in for the BEEP peer library com.nokia.connect.p2p (not served; its peers are native
 * programs): a plain in-process peer group. Peers in this process register services by profile
 * URI and find each other through the RendezvousService; datagrams sent through a service reach
 * the listener of the same service on the target peer. No other machine or process takes part.
 */
package com.nokia.connect.p2p;

import java.util.Vector;

/** Finds the peers of the group by the profiles they offer. */
public class RendezvousService {

    private static final RendezvousService INSTANCE = new RendezvousService();

    private final Vector peers = new Vector();

    public static RendezvousService getRendezvousService() {
        return INSTANCE;
    }

    synchronized void join(Peer peer) {
        if (!peers.contains(peer)) {
            peers.add(peer);
        }
    }

    /**
     * The peers that offer all the profiles.
     * @param wait unused: the group of this process answers at once
     */
    public synchronized Peer[] findPeers(String[] profileUris, boolean wait) {
        Vector found = new Vector();
        for (int i = 0; i < peers.size(); i++) {
            Peer p = (Peer) peers.get(i);
            boolean all = true;
            for (int j = 0; j < profileUris.length; j++) {
                all &= p.offers(profileUris[j]);
            }
            if (all) {
                found.add(p);
            }
        }
        return (Peer[]) found.toArray(new Peer[found.size()]);
    }
}
