/*
 * Byte array passed to and filled by the protocol stack calls.
 */
package com.nokia.wap.filter.wpss;

public class ByteBuffer {

    public byte[] buf;

    /**
     * Takes the given bytes as the buffer content; returns false for null.
     */
    public boolean set(byte[] data) {
        buf = data;
        return data != null;
    }

    public String toString() {
        return buf == null ? "" : new String(buf);
    }
}
