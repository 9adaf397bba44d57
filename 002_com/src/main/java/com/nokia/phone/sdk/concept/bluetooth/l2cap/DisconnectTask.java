package com.nokia.phone.sdk.concept.bluetooth.l2cap;

import com.nokia.phone.sdk.concept.bluetooth.HCIACLConnection;

/**
 * Ends the ACL link to a host shortly after its last L2CAP connection has closed, unless a new one
 * was opened on it meanwhile.
 */
public class DisconnectTask implements Runnable {

    private final L2CAPRegistry registry;

    private final byte[] address;

    private final HCIACLConnection connection;

    public DisconnectTask(L2CAPRegistry registry, byte[] address, HCIACLConnection connection) {
        this.registry = registry;
        this.address = address;
        this.connection = connection;
    }

    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            return;
        }
        if (connection != null && connection.getState() == HCIACLConnection.STATE_CONNECTED
                && registry.countConnections(address) == 0) {
            // 0x13: remote user terminated connection
            connection.disconnect(0x13);
        }
    }
}
