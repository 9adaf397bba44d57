package com.nokia.wtk.devsim.specific;

import com.nokia.wtk.emulator.DeviceJ2ME;

/**
 * The Java (J2ME) environment of a handset model, over the emulator's DeviceJ2ME.
 */
public abstract class J2ME extends SpecificService {

    protected DeviceJ2ME emulatorJ2ME;

    public J2ME() {
    }

    public J2ME(DeviceJ2ME emulatorJ2ME) {
        this.emulatorJ2ME = emulatorJ2ME;
    }
}
