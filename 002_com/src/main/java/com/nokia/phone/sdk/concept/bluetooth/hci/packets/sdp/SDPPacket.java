/*
 * Reads and builds an SDP PDU over the byte range that PacketCounter holds: a 5-byte header, then
 * the parameters. Fields are read big-endian, and appending parameters grows the buffer and
 * rewrites the parameter length at bytes 3 and 4.
 */
package com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;

/**
 * An SDP PDU: PDU id (1 byte), transaction id (2), parameter length (2), parameters; big-endian.
 */
public class SDPPacket extends PacketCounter {

    public SDPPacket() {
        super(new byte[5], 0, 5);
    }

    public SDPPacket(byte[] data, int offset, int size) {
        super(data, offset, size);
    }

    public int getPduId() {
        return readUInt8(0);
    }

    public void setPduId(int id) {
        write(0, id);
    }

    public int getTransactionId() {
        return readUInt16(1);
    }

    public void setTransactionId(int id) {
        // High byte at 1, low byte at 2, so readUInt16(1) gives back the id.
        write(1, id >> 8);
        write(2, id);
    }

    public int getParameterOffset() {
        return 5;
    }

    public int readUInt8(int index) {
        return read(index);
    }

    public int readUInt16(int index) {
        // The first byte is the high one, as SDP sends it.
        return read(index) << 8 | read(index + 1);
    }

    public long readUInt32(int index) {
        return (long) readUInt16(index) << 16 | readUInt16(index + 2);
    }

    public void appendBytes(byte[] bytes) {
        appendData(bytes, 0, bytes.length);
    }

    /** Appends to the parameters and counts them in the parameter length. */
    public void appendData(byte[] bytes, int from, int count) {
        // Copying from offset into a fresh array rebases it, so offset becomes 0. The parameter
        // length excludes the header: with 5 header bytes and 7 appended, size is 12 and 7 is
        // written.
        byte[] joined = new byte[size + count];
        System.arraycopy(data, offset, joined, 0, size);
        System.arraycopy(bytes, from, joined, size, count);
        data = joined;
        offset = 0;
        size = joined.length;
        write(3, (size - 5) >> 8);
        write(4, size - 5);
    }
}
