package com.nokia.mobile.services.driver.common.httpsrv;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * Class that constraints the amount of bytes read.
 *
 */
public class HTTPBodyInputStream extends BufferedInputStream {

    private long m_LeftBytes = 0;

    public HTTPBodyInputStream(InputStream inputStream, long flen) {

        super(inputStream);
        m_LeftBytes = flen;
    }

    // Skips the unread rest of the body; the underlying stream stays open
    public void close() throws IOException {

        skip(m_LeftBytes);
        m_LeftBytes = 0;
    }

    public synchronized int read() throws IOException {

        if (m_LeftBytes > 0) {

            m_LeftBytes--;
            return super.read();
        }
        return -1;
    }

    public synchronized int read(byte[] b, int off, int len)
            throws IOException {

        if ((off | len | (off + len) | (b.length - (off + len))) < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (len == 0) {
            return 0;
        }

        if (m_LeftBytes > 0) {

            boolean eofstates = false;
            boolean eofreached = true;
            int totread = 0;

            len = (m_LeftBytes < len) ? (int) m_LeftBytes : len;

            while (totread < len && !eofstates) {

                int cread = super.read(b, off + totread, len - totread);
                if (cread >= 0) {
                    eofreached = false;
                    totread += cread;
                } else {
                    eofstates = true;
                }
            }
            m_LeftBytes -= totread;
            return (eofstates && eofreached) ? -1 : totread;
        }

        return -1;
    }
}
