/*
 * Stand-in for the BEEP peer library com.nokia.connect.p2p (not served; its peers are native
 * programs): a plain in-process peer group. Peers in this process register services by profile
 * URI and find each other through the RendezvousService; datagrams sent through a service reach
 * the listener of the same service on the target peer. No other machine or process takes part.
 */
package com.nokia.connect.p2p;

/** Relays SMS PDUs between peers. */
public class SMSRelayService extends PeerService {

    static final String URI = "http://nokia.com/beep-profiles/sms-relay";

    public interface SMSRelayEventListener {
        void receivedSMSDatagram(String targetAddress, String sourceAddress, byte[] pdu);
    }

    private SMSRelayEventListener listener;

    public void setSMSRelayEventListener(SMSRelayEventListener listener) {
        this.listener = listener;
    }

    public void sendSMSDatagram(String targetAddress, String sourceAddress, byte[] pdu) throws PeerException {
        SMSRelayService to = (SMSRelayService) target(URI);
        if (to.listener == null) {
            throw new PeerException("nobody listens to SMS on the peer");
        }
        to.listener.receivedSMSDatagram(targetAddress, sourceAddress, pdu);
    }
}
