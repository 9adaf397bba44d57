/*
 * Makes the bridge's read0 on its read handle an InputStream, reading into a fresh buffer of len
 * bytes and copying what came to the caller's offset.
 */
package com.nokia.phone.sdk.concept.util.io.bridge;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads from the bridge's read handle.
 */
public class BridgeInputStream extends InputStream {

    private final Bridge bridge;

    public BridgeInputStream(Bridge bridge) {
        this.bridge = bridge;
    }

    public int read() throws IOException {
        byte[] one = new byte[1];
        // The & 0xFF turns a byte such as 0xFF into 255, so it is not taken for end of stream.
        return read(one, 0, 1) < 1 ? -1 : one[0] & 0xFF;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        byte[] buffer = new byte[len];
        int n = bridge.read0(Bridge.getReadHandle(bridge), buffer, len);
        // A count of zero or less ends the stream.
        if (n <= 0) {
            return -1;
        }
        System.arraycopy(buffer, 0, b, off, n);
        return n;
    }
}
