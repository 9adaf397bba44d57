package com.nokia.wtk.device;

/** Told of FileSystem events of a device; the host hands it to the device service by this type. */
public interface DeviceFileSystemListener {
}
