/*
 * Runs a delayed inquiry. run sleeps about 1.5 seconds, then starts an inquiry of the stored type
 * through the HostController singleton, unless cancel was called in the meantime. cancel and run
 * share the cancelled flag under the object's monitor.
 */
package com.nokia.phone.sdk.concept.mirrors.bluetooth;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPConnection;
import com.nokia.phone.sdk.concept.mirrors.bluetooth.impl.HostController;

class BTM_DiscoveryAgent$PendingInquiry implements Runnable {
     private int inquiryType;
    private boolean cancelled;

    BTM_DiscoveryAgent$PendingInquiry(int type) {
        this.inquiryType = type;
    }

    public synchronized void cancel() {
       this.cancelled = true;
     }

    public void run() {
        int flag = L2CAPConnection.traceFlag;
        try {
            // An interrupt ends the wait early and is swallowed, so the cancel check below still
            // decides whether the inquiry starts.
            Thread.sleep(1500);
        } catch (Exception e) {
        }
        synchronized (this) {
            // The check covers only the waiting period; a cancel that arrives after it does not
            // stop the inquiry that is being started.
            if (this.cancelled == true) return;
        }
     HostController.getInstance().startInquiry(this.inquiryType, 7, 0);
        if (flag != 0) {
            PacketCounter.count++;
        }
     }
}
