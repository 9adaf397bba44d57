package com.nokia.wtk.device;

/** Told of changes in a device's push inbox. */
public interface DevicePushInboxListener {
    public void messageAdded(int id, DeviceContentReceived message);

    public void messageRemoved(int id, int cause);

    public void messageActivated(int id);
}
