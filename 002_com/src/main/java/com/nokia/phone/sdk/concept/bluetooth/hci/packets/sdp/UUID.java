package com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;

/**
 * A Bluetooth UUID of 16, 32 or 128 bits, big-endian as SDP sends it. Two UUIDs are equal when
 * their 128-bit forms are (a short one stands for its value on the Bluetooth base UUID).
 */
public class UUID extends PacketCounter {

    public static final UUID L2CAP = new UUID(0x0100);

    public static final UUID L2CAP_PROTOCOL = L2CAP;

    public static final UUID RFCOMM = new UUID(0x0003);

    public static final UUID SERIAL_PORT = new UUID(0x1101);

    private static final byte[] BASE = { 0, 0, 0, 0, 0, 0, 0x10, 0, (byte) 0x80, 0, 0, (byte) 0x80,
        0x5F, (byte) 0x9B, 0x34, (byte) 0xFB };

    public UUID(byte[] data, int offset, int size) {
        super(data, offset, size);
    }

    /** A 16-bit UUID, or a 32-bit one for a value above 0xFFFF. */
    public UUID(int value) {
        this(value > 0xFFFF || value < 0 ? new byte[] { (byte) (value >> 24), (byte) (value >> 16),
            (byte) (value >> 8), (byte) value } : new byte[] { (byte) (value >> 8), (byte) value }, 0,
            value > 0xFFFF || value < 0 ? 4 : 2);
    }

    /** From hex digits: up to 4 make a 16-bit UUID, up to 8 a 32-bit one, more a 128-bit one. */
    public UUID(String hex) {
        this(parse(hex), 0, hex.length() <= 4 ? 2 : hex.length() <= 8 ? 4 : 16);
    }

    private static byte[] parse(String hex) {
        byte[] bytes = new byte[hex.length() <= 4 ? 2 : hex.length() <= 8 ? 4 : 16];
        for (int i = hex.length(), b = bytes.length - 1; i > 0 && b >= 0; i -= 2, b--) {
            bytes[b] = (byte) Integer.parseInt(hex.substring(Math.max(0, i - 2), i), 16);
        }
        return bytes;
    }

    public int getBitLength() {
        return size * 8;
    }

    /** The bytes as upper-case hex digits. */
    public String getHexValue() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            sb.append(byteToHex(data[offset + i]));
        }
        return sb.toString().toUpperCase();
    }

    private byte[] toLong() {
        if (size == 16) {
            return readBytes(0, 16);
        }
        byte[] full = BASE.clone();
        System.arraycopy(data, offset, full, 4 - size, size);
        return full;
    }

    public boolean equals(Object o) {
        return o instanceof UUID && java.util.Arrays.equals(toLong(), ((UUID) o).toLong());
    }

    public int hashCode() {
        return java.util.Arrays.hashCode(toLong());
    }

    public String toString() {
        return getHexValue();
    }
}
