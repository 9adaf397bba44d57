package com.nokia.phone.sdk.concept.mirrors.util;

/**
 * Reads a byte array as a stream of bits, most significant bit of each byte first.
 */
public class BStream {

    private byte[] data;
    private int bitPosition;

    public BStream(byte[] data) {
        this.data = data;
    }

    /**
     * Reads the next count bits (at most 32) as an unsigned number, first bit highest.
     * Past the end of the data it throws ArrayIndexOutOfBoundsException.
     */
    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int bit = (data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1;
            value = (value << 1) | bit;
            bitPosition++;
        }
        return value;
    }
}
