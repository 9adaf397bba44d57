package com.nokia.phone.sdk.concept;

import java.util.EventObject;

/**
 * An event of the simulated device: the kind of event (its code) and its mode.
 */
public class DeviceEvent extends EventObject {

    private int code;
    private int mode;

    public DeviceEvent(Object source, int code, int mode) {
        super(source);
        this.code = code;
        this.mode = mode;
    }

    public int getCode() {
        return code;
    }

    public int getMode() {
        return mode;
    }
}
