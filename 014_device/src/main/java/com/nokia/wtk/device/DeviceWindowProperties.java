package com.nokia.wtk.device;

/** This interface defints properties that can be used to manipulate the
    properties of the device window.  None of these properties are required
    to be supported on any device. */
public interface DeviceWindowProperties {
    /** the device window title property */
    public final static String DeviceWindowTitle = "device.window.title";
    /** the device window location property */
    public final static String DeviceWindowLocation = "device.window.location";
    /** the device window visible property */
    public final static String DeviceWindowVisible = "device.window.visible";
}
