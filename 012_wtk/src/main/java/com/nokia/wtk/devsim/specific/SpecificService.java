package com.nokia.wtk.devsim.specific;

import java.util.List;

/**
 * A service of one handset model, over the emulator's remote object; DeviceServices hands it the
 * host services (listeners) it supports, wrapped for RMI.
 */
public abstract class SpecificService {

    /** The host service (listener) interfaces this service takes. */
    public abstract List getSupportedHostServices();

    /**
     * Hands a host service of type c, wrapped for RMI, to the emulator.
     * @return whether the emulator took it
     */
    public boolean setHostService(Class c, Object wrappedHostService) {
        return false;
    }
}
