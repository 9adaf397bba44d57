/*
 * Stand-in for the BEEP peer library com.nokia.connect.p2p (not served; its peers are native
 * programs): a plain in-process peer group. Peers in this process register services by profile
 * URI and find each other through the RendezvousService; datagrams sent through a service reach
 * the listener of the same service on the target peer. No other machine or process takes part.
 */
package com.nokia.connect.p2p;

import java.util.Vector;

/** The peers known to a registry, with listeners for peers that come and go. */
public class PeerList {

    public interface PeerListListener {
        void peerAdded(Peer peer);

        void peerRemoved(Peer peer);
    }

    private final Vector peers = new Vector();
    private final Vector listeners = new Vector();

    public synchronized Peer[] getPeers() {
        return (Peer[]) peers.toArray(new Peer[peers.size()]);
    }

    public void addPeerListListener(PeerListListener listener) {
        listeners.add(listener);
    }

    void add(Peer peer) {
        synchronized (this) {
            if (peers.contains(peer)) {
                return;
            }
            peers.add(peer);
        }
        for (int i = 0; i < listeners.size(); i++) {
            ((PeerListListener) listeners.get(i)).peerAdded(peer);
        }
    }
}
