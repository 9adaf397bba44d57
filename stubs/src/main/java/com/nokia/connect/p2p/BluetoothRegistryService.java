/*
 * Stand-in for the BEEP peer library com.nokia.connect.p2p (not served; its peers are native
 * programs): a plain in-process peer group. Peers in this process register services by profile
 * URI and find each other through the RendezvousService; datagrams sent through a service reach
 * the listener of the same service on the target peer. No other machine or process takes part.
 */
package com.nokia.connect.p2p;

import java.util.HashSet;
import java.util.Set;

/** Hands out the Bluetooth addresses of the group, one owner each. */
public class BluetoothRegistryService extends PeerService {

    static final String URI = "http://nokia.com/beep-profiles/bluetooth-registry";

    public interface BluetoothRegistryEventListener {
        void addressStateChanged(BluetoothAddress address);

        void addressReleased(String address);

        void addressReserved(String address);
    }

    private final Set addresses = new HashSet();
    private BluetoothRegistryEventListener listener;

    public void setBluetoothRegistryEventListener(BluetoothRegistryEventListener listener) {
        this.listener = listener;
    }

    /** Joins the registry; a null address asks for none yet. */
    public String registerPeer(String address) throws PeerException {
        return address == null ? null : registerAddress(address);
    }

    public String registerAddress(String address) throws PeerException {
        BluetoothRegistryService registry = (BluetoothRegistryService) target(URI);
        synchronized (registry.addresses) {
            if (!registry.addresses.add(address)) {
                throw new PeerException(address + " is in use");
            }
        }
        if (listener != null) {
            listener.addressReserved(address);
        }
        return address;
    }

    public void releaseAddress(String address) throws PeerException {
        BluetoothRegistryService registry = (BluetoothRegistryService) target(URI);
        synchronized (registry.addresses) {
            registry.addresses.remove(address);
        }
        if (listener != null) {
            listener.addressReleased(address);
        }
    }
}
