package com.nokia.phone.sdk.concept.bluetooth.hci.packets;

/**
 * An HCI command: opcode (OGF in the upper 6 bits, OCF in the lower 10), parameter length, parameters.
 */
public class HCICommandPacket extends HCIPacket {

    public HCICommandPacket() {
    }

    public HCICommandPacket(byte[] data, int offset, int length) {
        super(data, offset, length);
    }

    public HCICommandPacket(int opcode, byte[] parameters) {
        super(new byte[3], 0, 3);
        setUInt16(0, opcode);
        setUInt8(2, parameters.length);
        append(parameters);
    }
}
