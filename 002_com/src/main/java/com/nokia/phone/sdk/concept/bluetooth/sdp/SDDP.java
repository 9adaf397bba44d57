package com.nokia.phone.sdk.concept.bluetooth.sdp;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.ServiceRecord;

import java.util.Hashtable;

/**
 * The service discovery database: the local service records by handle, and the handles for new ones
 * (from 0x10000; 0 is the SDP server's own record).
 */
public class SDDP {

    private static int nextHandle = 0x10000;

    private final Hashtable records = new Hashtable(10);

    public static synchronized int allocateHandle() {
        return nextHandle++;
    }

    /** The record with the handle, or null. */
    public ServiceRecord getRecord(int handle) {
        return (ServiceRecord) records.get(Integer.valueOf(handle));
    }
}
