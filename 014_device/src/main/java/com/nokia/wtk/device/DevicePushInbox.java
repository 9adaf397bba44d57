package com.nokia.wtk.device;

/** A device's push inbox. */
public interface DevicePushInbox {
    /** the ids of the messages in the inbox */
    public int[] getMessageIDs();

    /** a message by id, or null */
    public DeviceContentReceived getMessage(int id);

    public void clearMessages();
}
