package com.nokia.phone.sdk.concept.mirrors.bluetooth.impl;

import com.nokia.phone.sdk.concept.bluetooth.BluetoothEventDispatcher;
import com.nokia.phone.sdk.concept.bluetooth.HCIHostInfo;
import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;

/**
 * The simulator's device discovery events, written to the Bluetooth log (the phone side of the
 * discovery mirror is not in the project).
 */
public class HostEventDispatcher implements BluetoothEventDispatcher {

    public void notifyStart() {
        HCILog.info("device inquiry started");
    }

    public void notifyHostsFound(HCIHostInfo[] infos) {
        for (int i = 0; i < infos.length; i++) {
            HCILog.info("device found: " + infos[i].getBD_ADDRAsString());
        }
    }

    public void notifyEnd() {
        HCILog.info("device inquiry completed");
    }

    public void notifyError() {
        HCILog.warning("device inquiry failed");
    }

    public void notifyCancelled() {
        HCILog.info("device inquiry cancelled");
    }
}
