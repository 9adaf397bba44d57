/*
 * Stand-in for the BEEP peer library com.nokia.connect.p2p (not served; its peers are native
 * programs): a plain in-process peer group. Peers in this process register services by profile
 * URI and find each other through the RendezvousService; datagrams sent through a service reach
 * the listener of the same service on the target peer. No other machine or process takes part.
 */
package com.nokia.connect.p2p;

/** The peer of this process. */
public class LocalPeer extends RemotePeer {

    private static final LocalPeer INSTANCE = new LocalPeer();

    private LocalPeer() {
        addService("http://nokia.com/beep-profiles/peer-identity", new PeerIdentityService());
    }

    public static LocalPeer getLocalPeer() {
        return INSTANCE;
    }

    /** Offers a service: an instance of the class, bound to this peer. */
    public void registerService(String profileUri, Class serviceClass) throws ClassNotFoundException, PeerException {
        try {
            Object service = serviceClass.newInstance();
            if (service instanceof PeerService) {
                ((PeerService) service).setPeer(this);
            }
            addService(profileUri, service);
        } catch (Exception e) {
            throw new PeerException("cannot create " + serviceClass.getName() + ": " + e);
        }
    }

    /** Makes this peer known to the group. */
    public void joinGroup() throws PeerException {
        RendezvousService.getRendezvousService().join(this);
    }
}
