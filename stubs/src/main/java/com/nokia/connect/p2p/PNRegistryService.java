/*
 * Stand-in for the BEEP peer library com.nokia.connect.p2p (not served; its peers are native
 * programs): a plain in-process peer group. Peers in this process register services by profile
 * URI and find each other through the RendezvousService; datagrams sent through a service reach
 * the listener of the same service on the target peer. No other machine or process takes part.
 */
package com.nokia.connect.p2p;

import java.util.HashMap;
import java.util.Map;

/** Hands out phone numbers to the peers of the group. */
public class PNRegistryService extends PeerService {

    static final String URI = "http://nokia.com/beep-profiles/phone-number-registry";

    private final Map numbers = new HashMap();
    private final PeerList peerList = new PeerList();

    /** Registers the local peer under the number (the number in use when it is taken already). */
    public String registerPeer(String number) throws PeerException {
        PNRegistryService registry = (PNRegistryService) target(URI);
        synchronized (registry.numbers) {
            if (!registry.numbers.containsKey(number)) {
                registry.numbers.put(number, LocalPeer.getLocalPeer());
            }
        }
        registry.peerList.add(LocalPeer.getLocalPeer());
        return number;
    }

    public PeerList getPeerList() throws PeerException {
        return ((PNRegistryService) target(URI)).peerList;
    }
}
