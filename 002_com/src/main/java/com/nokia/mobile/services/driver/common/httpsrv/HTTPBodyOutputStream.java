/*
 * Wraps a stream so only the declared number of body bytes get through: writing past the count
 * throws, and closing throws if fewer were written.
 */
package com.nokia.mobile.services.driver.common.httpsrv;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 
 * Class that constraints the amount of bytes written.
 * 
 */
public class HTTPBodyOutputStream extends BufferedOutputStream {

    /**
     * Bytes still allowed; each write lowers it, and zero means any further byte is rejected.
     */
    private long m_LeftBytes = 0;

    public HTTPBodyOutputStream(OutputStream outputStream, long bytes) {

        super(outputStream);
        m_LeftBytes = bytes;
    }

    public void close() throws IOException {

        // Flushes but does not close the wrapped stream; declared 10 with 7 written leaves 3, so
        // it throws.
        flush();

        if (m_LeftBytes > 0) {
            throw new IOException(
                    "HTTP response body size is less than the declared size");
        }
    }

    public void write(int b) throws IOException {

        if (m_LeftBytes > 0) {
            m_LeftBytes--;
            super.write(b);
        } else {
            throw new IOException(
                    "HTTP response body size exceeds the declared size");
        }
    }

    public synchronized void write(byte[] b, int off, int len)
            throws IOException {

        if (m_LeftBytes >= len) {

            super.write(b, off, len);
            m_LeftBytes -= len;

        } else {

            // Writes the allowed part before throwing, e.g. 5 left with len 8 writes 5 bytes.
            super.write(b, off, (int) m_LeftBytes);
            m_LeftBytes = 0;
            throw new IOException(
                    "HTTP response body size exceeds the declared size");
        }
    }
}
