/*
 * Stand-in for the vendor's native WBXML encoder library (com.nokia.wap.wenc): an opened entity.
 */
package com.nokia.wap.wenc;

public interface WencUrlStream {
    /** Reads into dest; returns the number of bytes read, 0 at the end. */
    int read(byte[] dest) throws WencException;

    void close() throws WencException;

    WencUrlInfo info();
}
