package com.nokia.wtk.device;

/** Told of WIM (wireless identity module) events of a device. */
public interface DeviceWIMListener {
    public void wimEvent(int event, int reader, int id);

    public void statusMessage(int reader, String message);
}
