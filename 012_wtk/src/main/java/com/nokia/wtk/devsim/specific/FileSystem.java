package com.nokia.wtk.devsim.specific;

import com.nokia.wtk.emulator.DeviceFileSystem;

/**
 * The file system of a handset model, over the emulator's DeviceFileSystem.
 */
public abstract class FileSystem extends SpecificService {

    protected DeviceFileSystem emulatorFileSystem;

    public FileSystem() {
    }

    public FileSystem(DeviceFileSystem emulatorFileSystem) {
        this.emulatorFileSystem = emulatorFileSystem;
    }
}
