package com.nokia.phone.sdk.concept.bluetooth.hci.packets;

/**
 * An HCI packet: a view (data, offset, length) on its bytes, read little-endian as HCI sends them.
 * It also carries an L2CAP frame's payload with its channel id: for the signalling channel (1) the
 * payload starts with a command (code, identifier, length, data).
 */
public class HCIPacket {

    protected byte[] data;

    protected int offset;

    protected int length;

    private int channelId;

    public HCIPacket() {
        this(new byte[0], 0, 0);
    }

    public HCIPacket(byte[] data, int offset, int length) {
        setData(data, offset, length);
    }

    public byte[] getData() {
        return data;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public void setData(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    /** A copy of the bytes of this packet. */
    public byte[] getPayload() {
        byte[] payload = new byte[length];
        System.arraycopy(data, offset, payload, 0, length);
        return payload;
    }

    public int getUInt8(int index) {
        return data[offset + index] & 0xFF;
    }

    public void setUInt8(int index, int value) {
        data[offset + index] = (byte) value;
    }

    public int getUInt16(int index) {
        return getUInt8(index) | getUInt8(index + 1) << 8;
    }

    public void setUInt16(int index, int value) {
        setUInt8(index, value);
        setUInt8(index + 1, value >> 8);
    }

    /** The little-endian 16-bit value at an index of the data array itself (see getDataOffset). */
    public int readUInt16(int index) {
        return (data[index] & 0xFF) | (data[index + 1] & 0xFF) << 8;
    }

    public void appendData(byte[] bytes, int from, int count) {
        byte[] joined = new byte[length + count];
        System.arraycopy(data, offset, joined, 0, length);
        System.arraycopy(bytes, from, joined, length, count);
        setData(joined, 0, joined.length);
    }

    public void append(byte[] bytes) {
        appendData(bytes, 0, bytes.length);
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /** Where this packet starts in the data array. */
    public int getDataOffset() {
        return offset;
    }

    /** The L2CAP signalling command's code. */
    public int getCode() {
        return getUInt8(0);
    }

    /** The L2CAP signalling command's identifier. */
    public int getIdentifier() {
        return getUInt8(1);
    }

    public String toString() {
        return PacketCounter.formatBytes(data, offset, length, 16, "  ");
    }
}
