package com.nokia.wtk.diagnostics.gui.traffic;

import com.nokia.wtk.diagnostics.browser.Browser;

/**
 * Holds the one traffic model of the diagnostics program, fed by the first
 * browser's content log. The device here reports HTTP content only: no SMS
 * or TCP/UDP traffic.
 */
public final class CentralTrafficSynchronizer {

    private static TrafficModel trafficModel;

    private CentralTrafficSynchronizer() {
    }

    public static synchronized TrafficModel getTrafficModel(Browser browser) {
        if (trafficModel == null) {
            trafficModel = new TrafficModel(browser.getContentLog());
        }
        return trafficModel;
    }

    /** The model made by getTrafficModel(Browser), or null before it. */
    public static synchronized TrafficModel getTrafficModel() {
        return trafficModel;
    }

    public static boolean isSMSSupported() {
        return false;
    }

    public static boolean isTCPUDPSupported() {
        return false;
    }
}
