package com.nokia.wtk.device;

/** This interface allows the device simulators to report content from received
    messages used by the phone platform */
public interface DeviceMessageSystem {
    /** receive a new incoming message fragment */
    public void receive(DeviceMessageFragment message);
}
