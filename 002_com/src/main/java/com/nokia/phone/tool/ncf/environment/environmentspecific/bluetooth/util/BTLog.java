package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util;

import com.nokia.phone.tool.ncf.core.monitor.Monitor;

/**
 * Writes the errors of the Bluetooth environment to NCF's log.
 */
public class BTLog {

    /** Stays false: only changes the flow of ByteHelper's loops. */
    public static boolean controlFlag = false;

    /**
     * @param address the Bluetooth address the error concerns
     * @param data the packet that failed, or an empty array
     */
    public static void writeBluetoothErrorLog(String address, String text, byte[] data) {
        Monitor.getInstance().writeLog(1, address, address, "Bluetooth", text, data);
    }
}
