/*
 * Reads and writes the ACL header fields in the packet's first little-endian 16-bit word and the
 * data length at index 2, and builds or copies the data after the 4-byte header.
 */
package com.nokia.phone.sdk.concept.bluetooth.hci.packets;

/**
 * An HCI ACL data packet: connection handle (12 bits), packet boundary (2 bits) and broadcast (2 bits)
 * flags, data length, data.
 */
public class HCIACLDataPacket extends HCIPacket {

    public HCIACLDataPacket() {
        // Four zero bytes: handle 0, flags 0, no data.
        super(new byte[4], 0, 4);
    }

    public HCIACLDataPacket(byte[] data, int offset, int length) {
        super(data, offset, length);
    }

    public int getConnectionHandle() {
        return getUInt16(0) & 0x0FFF;
    }

    public void setHandle(int handle) {
        // Keeps the top four flag bits: handle 0x0ABC on a word of 0x2123 gives 0x2ABC.
        setUInt16(0, getUInt16(0) & 0xF000 | handle & 0x0FFF);
    }

    public int getPacketBoundary() {
        return getUInt16(0) >> 12 & 0x3;
    }

    public void setPacketBoundary(int boundary) {
        setUInt16(0, getUInt16(0) & 0xCFFF | (boundary & 0x3) << 12);
    }

    /** The broadcast flags. */
    public void setFlags(int flags) {
        setUInt16(0, getUInt16(0) & 0x3FFF | (flags & 0x3) << 14);
    }

    public void setPayload(byte[] bytes, int from, int count) {
        // Rebuilds the packet from a copy of its header, so earlier data is dropped and the view
        // no longer shares its old array.
        setData(getPayloadHeader(), 0, 4);
        setUInt16(2, count);
        appendData(bytes, from, count);
    }

    /** The data after the 4-byte header. */
    public byte[] getPayload() {
        // Sized by the length field at index 2, not by the view's length.
        byte[] payload = new byte[getUInt16(2)];
        System.arraycopy(data, offset + 4, payload, 0, payload.length);
        return payload;
    }

    private byte[] getPayloadHeader() {
        byte[] header = new byte[4];
        System.arraycopy(data, offset, header, 0, 4);
        return header;
    }
}
