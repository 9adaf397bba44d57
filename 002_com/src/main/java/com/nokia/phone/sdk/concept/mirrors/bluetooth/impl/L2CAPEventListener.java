/*
 * Each callback writes one info line to the Bluetooth log and keeps no state.
 */
package com.nokia.phone.sdk.concept.mirrors.bluetooth.impl;

import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPListener;

/**
 * The simulator's L2CAP connection events, written to the Bluetooth log.
 */
public class L2CAPEventListener implements L2CAPListener {

    /**
     * notifierId is not part of the message; only the channel and PSM are logged.
     */
    public void connectionAccepted(int notifierId, int psm, int channelId) {
        HCILog.info("L2CAP connection " + channelId + " accepted on PSM " + psm);
    }

    public void connectionOpened(int connectionId) {
        HCILog.info("L2CAP connection " + connectionId + " open");
    }

    public void connectionClosed(int channelId) {
        HCILog.info("L2CAP connection " + channelId + " closed");
    }

    public void connectionRefused(int channelId) {
        HCILog.info("L2CAP connection " + channelId + " refused");
    }
}
