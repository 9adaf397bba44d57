/*
 * Puts the stack's prefix on each message and passes it to the simulator's Log. Debug messages,
 * including the L2CAP and RFCOMM traffic lines, are dropped unless debug is set.
 */
package com.nokia.phone.sdk.concept.bluetooth.hci;

import com.nokia.phone.sdk.concept.util.Log;

/**
 * The Bluetooth stack's log, on the simulator's Log: debug, L2CAP and RFCOMM traffic only while
 * debug is set.
 */
public class HCILog {

    /**
     * Static and shared by every caller; each debug call reads it, so a change takes effect with
     * the next message.
     */
    public static boolean debug;

    public static void debug(String message) {
        if (debug) {
            Log.debug("Bluetooth: " + message);
        }
    }

    public static void l2cap_io(String message) {
        debug("L2CAP " + message);
    }

    public static void rfcomm_io(String message) {
        debug("RFCOMM " + message);
    }

    public static void info(String message) {
        Log.info("Bluetooth: " + message);
    }

    public static void log(String message) {
        info(message);
    }

    public static void warning(String message) {
        Log.warning("Bluetooth: " + message);
    }

    public static void fatal(Exception e, Object source, String method, String message) {
        Log.fatal(e, source, method, "Bluetooth: " + message);
    }
}
