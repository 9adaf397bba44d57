/*
 * Byte array passed to and filled by the protocol stack calls (the gateway's server stack and the
 * client stack com.nokia.comm.wap.wps).
 */
package com.nokia.wap.filter.wpss;

public class ByteBuffer {

    public byte[] buf;

    /** The number of bytes of buf in use. */
    public int len;

    /** The most bytes a receiver takes into buf. */
    public int maxLen;

    /**
     * Takes the given bytes as the buffer content; returns false for null.
     */
    public boolean set(byte[] data) {
        buf = data;
        len = data == null ? 0 : data.length;
        return data != null;
    }

    public String toString() {
        return buf == null ? "" : new String(buf);
    }
}
