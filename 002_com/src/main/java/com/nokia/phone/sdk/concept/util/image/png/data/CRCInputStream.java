/*
 * Adds every byte that passes through to the CRC32 that CRCDataInputStream.getCrc gives for the
 * owner, asking for it anew on each read.
 */
package com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * Reads the stream under a CRCDataInputStream, adding each byte read to its CRC.
 */
class CRCInputStream extends FilterInputStream {

    private CRCDataInputStream owner;

    CRCInputStream(CRCDataInputStream owner, InputStream in) {
        super(in);
        this.owner = owner;
    }

    public int read() throws IOException {
        int b = in.read();
        // The -1 of end of stream is not a byte and is not added.
        if (b >= 0) {
            crc().update(b);
        }
        return b;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = in.read(buffer, offset, length);
        // Only the count bytes actually read, from offset, are added; -1 or 0 adds nothing.
        if (count > 0) {
            crc().update(buffer, offset, count);
        }
        return count;
    }

    private CRC32 crc() {
        return CRCDataInputStream.getCrc(owner);
    }
}
