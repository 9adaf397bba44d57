package com.nokia.phone.sdk.concept.bluetooth.sdp;

import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPNotifier;

/**
 * Accepts the L2CAP connections that other devices open to this one's SDP PSM.
 */
public class SDPNotifier extends L2CAPNotifier {

    public SDPNotifier(int psm) {
        super(psm);
    }
}
