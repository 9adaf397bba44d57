package com.nokia.wtk.device;

/** A device's file system. */
public interface DeviceFileSystem {
    /** the root of the J2ME storage, or null */
    public DeviceFile getJ2MERoot();
}
