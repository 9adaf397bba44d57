package com.nokia.phone.sdk.concept.gateway.mirror;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a mirror's answer: the response header (whether the call failed), then the result.
 */
public class MirrorInputStream extends DataInputStream {

    private boolean error;

    public MirrorInputStream(InputStream in) {
        super(in);
    }

    public void readResponseHeader() throws IOException {
        error = readBoolean();
    }

    public boolean isError() {
        return error;
    }

    /** A length, then that many ints. */
    public int[] readIntArray() throws IOException {
        int[] values = new int[readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = readInt();
        }
        return values;
    }
}
