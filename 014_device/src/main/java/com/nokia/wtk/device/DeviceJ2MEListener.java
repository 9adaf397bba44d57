package com.nokia.wtk.device;

/** Told of J2ME events of a device; the host hands it to the device service by this type. */
public interface DeviceJ2MEListener {
}
