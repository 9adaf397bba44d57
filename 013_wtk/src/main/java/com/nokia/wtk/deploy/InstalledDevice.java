package com.nokia.wtk.deploy;

/**
 * A device installed on this machine, described by its profile, from which active device
 * instances are created.
 */
public interface InstalledDevice {

    /**
     * Returns the unique identifier of this installed device.
     */
    String getID();

    DeviceProfile getDeviceProfile();

    /**
     * Creates (starts) an active device of the given type.
     */
    ActiveDevice createActiveDevice(int deviceType) throws DeviceException, InterruptedException;

    /**
     * Returns the active devices of this installed device; an empty array if there are none.
     */
    ActiveDevice[] getActiveDevices();

    /**
     * Returns the active device with the given instance ID, or null.
     */
    ActiveDevice getActiveDevice(String instanceID);
}
