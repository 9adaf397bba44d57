package com.nokia.phone.sdk.concept.ui;

/**
 * Holds the display manager of the device, the last one made.
 */
public class DisplayManagerBin {

    private static DisplayManager displayManager;

    public static DisplayManager getDisplayManager() {
        return displayManager;
    }

    public static void setDisplayManager(DisplayManager manager) {
        displayManager = manager;
    }
}
