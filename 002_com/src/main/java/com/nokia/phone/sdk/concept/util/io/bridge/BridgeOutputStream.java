/*
 * Makes the bridge's write0 on its write handle an OutputStream; the bytes are first copied from
 * off into a fresh array, since write0 takes no offset.
 */
package com.nokia.phone.sdk.concept.util.io.bridge;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes to the bridge's write handle.
 */
public class BridgeOutputStream extends OutputStream {

    private final Bridge bridge;

    public BridgeOutputStream(Bridge bridge) {
        this.bridge = bridge;
    }

    public void write(int b) throws IOException {
        write(new byte[] { (byte) b }, 0, 1);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        byte[] buffer = new byte[len];
        System.arraycopy(b, off, buffer, 0, len);
        // Fewer bytes written than asked is an IOException; the rest is not retried.
        if (bridge.write0(Bridge.getWriteHandle(bridge), buffer, len) < len) {
            throw new IOException("bridge write failed");
        }
    }
}
