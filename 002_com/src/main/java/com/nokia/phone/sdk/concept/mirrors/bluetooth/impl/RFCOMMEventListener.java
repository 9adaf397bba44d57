package com.nokia.phone.sdk.concept.mirrors.bluetooth.impl;

import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.bluetooth.rfcomm.ConnectionListener;

/**
 * The simulator's RFCOMM server events, written to the Bluetooth log.
 */
public class RFCOMMEventListener implements ConnectionListener {

    public void connectionAccepted(int serverId, int connectionId) {
        HCILog.info("RFCOMM server " + serverId + " accepted connection " + connectionId);
    }
}
