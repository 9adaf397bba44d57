/*
 * Stand-in for the BEEP peer library com.nokia.connect.p2p (not served; its peers are native
 * programs): a plain in-process peer group. Peers in this process register services by profile
 * URI and find each other through the RendezvousService; datagrams sent through a service reach
 * the listener of the same service on the target peer. No other machine or process takes part.
 */
package com.nokia.connect.p2p;

/** Relays Bluetooth HCI packets between peers. */
public class BluetoothRelayService extends PeerService {

    static final String URI = "http://nokia.com/beep-profiles/bluetooth-relay";

    public interface BluetoothRelayEventListener {
        void receivedBluetoothDatagram(String messageType, String macAddress, byte[] pdu);
    }

    private BluetoothRelayEventListener listener;

    public void setBluetoothRelayEventListener(BluetoothRelayEventListener listener) {
        this.listener = listener;
    }

    public void sendBluetoothDatagram(String messageType, String macAddress, byte[] pdu) throws PeerException {
        BluetoothRelayService to = (BluetoothRelayService) target(URI);
        if (to.listener == null) {
            throw new PeerException("nobody listens to Bluetooth on the peer");
        }
        to.listener.receivedBluetoothDatagram(messageType, macAddress, pdu);
    }
}
