package com.nokia.wtk.devsim.specific;

import com.nokia.wtk.emulator.DeviceAPDUMonitor;

/**
 * The APDU monitor of a handset model, over the emulator's DeviceAPDUMonitor.
 */
public abstract class APDUMonitor extends SpecificService implements com.nokia.wtk.device.DeviceAPDUMonitor {

    protected DeviceAPDUMonitor emulatorAPDUMonitor;

    public APDUMonitor() {
    }

    public APDUMonitor(DeviceAPDUMonitor emulatorAPDUMonitor) {
        this.emulatorAPDUMonitor = emulatorAPDUMonitor;
    }
}
