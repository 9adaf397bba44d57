/*
 * Stand-in for the Sun MIDP SMS datagram record (com.sun.midp.io.j2me.sms, not served): a message's
 * named header fields and its data. As bytes (parseData) it is "name: value" lines, an empty line,
 * then the data.
 */
package com.sun.midp.io.j2me.sms;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

public class DatagramRecord {

    /** The most data one SMS segment carries. */
    private static final int SEGMENT = 140;

    private final Hashtable headers = new Hashtable();

    private byte[] data = new byte[0];

    public String getHeader(String name) {
        return (String) headers.get(name);
    }

    public void setHeader(String name, String value) {
        headers.put(name, value == null ? "" : value);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** Reads the header lines and the data from the first length bytes; true when the data needs more than one SMS segment. */
    public boolean parseData(byte[] bytes, int length) {
        int start = 0;
        while (start < length) {
            int end = start;
            while (end < length && bytes[end] != '\n') {
                end++;
            }
            String line = new String(bytes, start, end - start, StandardCharsets.UTF_8).trim();
            start = end + 1;
            if (line.length() == 0) {
                break;
            }
            int colon = line.indexOf(':');
            if (colon > 0) {
                setHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        data = new byte[Math.max(length - start, 0)];
        System.arraycopy(bytes, Math.min(start, length), data, 0, data.length);
        return data.length > SEGMENT;
    }
}
