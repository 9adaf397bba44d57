package com.nokia.phone.sdk.concept.bluetooth.rfcomm;

import com.nokia.phone.sdk.concept.bluetooth.HCIACLConnection;
import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPChannel;
import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPConnection;
import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPNotifier;

/**
 * Accepts the L2CAP connections that other devices open to the RFCOMM PSM (3), each an RFCOMM session.
 */
public class RFCOMMNotifier extends L2CAPNotifier {

    public RFCOMMNotifier() {
        super(3);
    }

    protected L2CAPConnection newConnection(L2CAPChannel channel, HCIACLConnection connection) {
        return new RFCOMMManager(channel, connection.getHandle());
    }
}
