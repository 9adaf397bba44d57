/*
 * Keeps one CRC-16 across all update calls, shifting each byte in from the top bit; the byte
 * getters read the current value without resetting it.
 */
package com.nokia.wtk.util;

/**
 * A running CRC-16 (CCITT polynomial 0x1021, starting at 0xFFFF).
 */
public class CRC16 {

    private int crc = 0xffff;

    public void update(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = ((crc & 0x8000) != 0) ? ((crc << 1) ^ 0x1021) : (crc << 1);
            }
            // Drops the bits shifted past 16.
            crc &= 0xffff;
        }
    }

    public byte highByte() {
        return (byte) (crc >> 8);
    }

    public byte lowByte() {
        return (byte) crc;
    }
}
