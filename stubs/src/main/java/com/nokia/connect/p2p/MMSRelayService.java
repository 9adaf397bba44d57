/*
 * Stand-in for the BEEP peer library com.nokia.connect.p2p (not served; its peers are native
 * programs): a plain in-process peer group. Peers in this process register services by profile
 * URI and find each other through the RendezvousService; datagrams sent through a service reach
 * the listener of the same service on the target peer. No other machine or process takes part.
 */
package com.nokia.connect.p2p;

/** Relays MMS PDUs between peers. */
public class MMSRelayService extends PeerService {

    static final String URI = "http://nokia.com/beep-profiles/mms-relay";

    public interface MMSRelayEventListener {
        void receivedMMSDatagram(String messageType, String[] targetAddresses, String sourceAddress, byte[] pdu);
    }

    private MMSRelayEventListener listener;

    public void setMMSRelayEventListener(MMSRelayEventListener listener) {
        this.listener = listener;
    }

    public void sendMMSDatagram(String messageType, String[] targetAddresses, String sourceAddress, byte[] pdu) throws PeerException {
        MMSRelayService to = (MMSRelayService) target(URI);
        if (to.listener == null) {
            throw new PeerException("nobody listens to MMS on the peer");
        }
        to.listener.receivedMMSDatagram(messageType, targetAddresses, sourceAddress, pdu);
    }
}
