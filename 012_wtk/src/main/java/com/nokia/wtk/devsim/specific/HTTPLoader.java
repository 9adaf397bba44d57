package com.nokia.wtk.devsim.specific;

import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.emulator.DeviceHTTPLoader;

/**
 * The HTTP loader of a handset model, over the emulator's DeviceHTTPLoader. The emulators take no
 * pushed content.
 */
public abstract class HTTPLoader extends SpecificService implements com.nokia.wtk.device.DeviceHTTPLoader {

    protected DeviceHTTPLoader emulatorLoader;

    public HTTPLoader() {
    }

    public HTTPLoader(DeviceHTTPLoader emulatorLoader) {
        this.emulatorLoader = emulatorLoader;
    }

    public void pushContent(DeviceContentReceived content) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Method pushContent() not supported by the emulator");
    }
}
