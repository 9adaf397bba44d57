package com.nokia.phone.sdk.concept.bluetooth.hci.packets;

/**
 * An HCI event: event code, parameter length, parameters (from index 2).
 */
public class HCIEventPacket extends HCIPacket {

    public HCIEventPacket() {
    }

    public HCIEventPacket(byte[] data, int offset, int length) {
        super(data, offset, length);
    }

    public int getEventCode() {
        return getUInt8(0);
    }
}
