package com.nokia.wtk.deploy;

/**
 * Told when an active device closes.
 */
public interface DeviceStateListener {
    void deviceClosed(ActiveDevice device);
}
