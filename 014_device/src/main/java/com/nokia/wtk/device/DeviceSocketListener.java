package com.nokia.wtk.device;

/** Told of Socket events of a device; the host hands it to the device service by this type. */
public interface DeviceSocketListener {
}
