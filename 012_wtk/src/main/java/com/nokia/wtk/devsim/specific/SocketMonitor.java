package com.nokia.wtk.devsim.specific;

import com.nokia.wtk.emulator.DeviceSocketMonitor;

/**
 * The socket monitor of a handset model, over the emulator's DeviceSocketMonitor.
 */
public abstract class SocketMonitor extends SpecificService {

    protected DeviceSocketMonitor emulatorSocketMonitor;

    public SocketMonitor() {
    }

    public SocketMonitor(DeviceSocketMonitor emulatorSocketMonitor) {
        this.emulatorSocketMonitor = emulatorSocketMonitor;
    }
}
