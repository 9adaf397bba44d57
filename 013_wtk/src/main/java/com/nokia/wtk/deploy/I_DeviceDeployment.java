package com.nokia.wtk.deploy;

import java.io.File;
import java.io.PrintWriter;

/**
 * Deployment of content to the installed phone emulators: lists the installed devices and
 * products, and reports the closing of their active instances.
 */
public interface I_DeviceDeployment {

    /**
     * A product registered with the installer (an emulator, server or tool).
     */
    interface InstalledProduct {
        /** The product type: emulator, server, tool or unknown. */
        String getType();

        String getName();

        String getVersion();

        /** The base directory of the product. */
        File getLocation();

        /** The full path to the product's executable program. */
        String getExecutable();
    }

    /**
     * Returns the installed devices that the filter accepts (all of them for a null filter).
     */
    InstalledDevice[] getInstalledDevices(DeviceFilter filter);

    /**
     * Returns the installed device with the given ID, or null.
     */
    InstalledDevice getInstalledDevice(String deviceID);

    InstalledProduct[] getInstalledProducts();

    /**
     * Closes every active device of every installed device.
     */
    void closeAllDevices();

    void addDeviceStateListener(DeviceStateListener listener);

    void removeDeviceStateListener(DeviceStateListener listener);

    /**
     * Adds the device whose profile lies in the given directory.
     */
    InstalledDevice addInstalledDevice(File deviceDirectory);

    /**
     * Sets where log output goes; null turns logging off.
     */
    void setLogWriter(PrintWriter out);
}
