/*
 * Stand-in for the BEEP peer library com.nokia.connect.p2p (not served; its peers are native
 * programs): a plain in-process peer group. Peers in this process register services by profile
 * URI and find each other through the RendezvousService; datagrams sent through a service reach
 * the listener of the same service on the target peer. No other machine or process takes part.
 */
package com.nokia.connect.p2p;

/** Offers a host controller to the group. */
public class BluetoothHostControllerService extends PeerService {

    private BluetoothHostController controller;

    public void setBluetoothHostController(BluetoothHostController controller) {
        this.controller = controller;
    }
}
