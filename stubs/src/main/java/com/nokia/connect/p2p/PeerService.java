/*
 * Stand-in for the BEEP peer library com.nokia.connect.p2p (not served; its peers are native
 * programs): a plain in-process peer group. Peers in this process register services by profile
 * URI and find each other through the RendezvousService; datagrams sent through a service reach
 * the listener of the same service on the target peer. No other machine or process takes part.
 */
package com.nokia.connect.p2p;

/** A service used through a peer: calls go to the same service of that peer. */
abstract class PeerService {

    private Peer peer;

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    /** The same service on the peer this one is bound to. */
    Object target(String profileUri) throws PeerException {
        Object service = (peer == null) ? null : peer.getService(profileUri);
        if (service == null) {
            throw new PeerException("the peer offers no " + profileUri);
        }
        return service;
    }
}
