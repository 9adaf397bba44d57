package com.nokia.phone.sdk.concept.util.ncf;

import com.nokia.phone.tool.ncf.bridge.NCFBridge;

import java.io.IOException;

/**
 * The simulator's one connection to the connectivity framework's bridge service, opened on first use.
 */
public class NCFWrapper {

    private static NCFBridge bridge;

    public static synchronized NCFBridge getNCFBridge() throws IOException {
        if (bridge == null) {
            bridge = new NCFBridge();
        }
        return bridge;
    }

    /** Whether the connection to the bridge service is open. */
    public static synchronized boolean isActive() {
        return bridge != null;
    }
}
