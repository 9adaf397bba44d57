package com.nokia.phone.sdk.concept.bluetooth.hci.packets;

/**
 * A view on a byte buffer (data, offset, size) read and written big-endian byte by byte, the base of
 * the SDP data elements, UUIDs and PDUs, and the hex formatting the Bluetooth stack logs with.
 * Besides, the shared counters of the simulator: count and counter are read and stepped by the
 * Bluetooth stack, the image decoders, the sound and messaging mirrors and the configuration readers.
 */
public class PacketCounter {

    public static int count = 0;

    public static int counter = 0;

    protected byte[] data;

    protected int offset;

    protected int size;

    public PacketCounter() {
        this(new byte[0], 0, 0);
    }

    public PacketCounter(byte[] data, int offset, int size) {
        this.data = data;
        this.offset = offset;
        this.size = size;
    }

    public byte[] getData() {
        return data;
    }

    public int getOffset() {
        return offset;
    }

    public int getSize() {
        return size;
    }

    public int getLength() {
        return size;
    }

    /** The unsigned byte at index (from the offset). */
    public int read(int index) {
        return data[offset + index] & 0xFF;
    }

    public void write(int index, int value) {
        data[offset + index] = (byte) value;
    }

    public byte[] readBytes(int index, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(data, offset + index, bytes, 0, length);
        return bytes;
    }

    /** length bytes from index as a UTF-8 string (SDP text). */
    public String readString(int index, int length) {
        return new String(data, offset + index, length, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Two hex digits (more for a value above 0xFF). */
    public static String toHex(int value) {
        String hex = Integer.toHexString(value);
        return hex.length() < 2 ? "0" + hex : hex;
    }

    public static String byteToHex(byte value) {
        return toHex(value & 0xFF);
    }

    public static String toHexString(int value) {
        return "0x" + toHex(value);
    }

    public static String formatHex(int value) {
        return toHexString(value);
    }

    /** The bytes in hex, perLine a line, each line starting with indent. */
    public static String formatBytes(byte[] bytes, int from, int length, int perLine, String indent) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            if (i % perLine == 0) {
                sb.append(i == 0 ? "" : "\n").append(indent);
            }
            sb.append(byteToHex(bytes[from + i])).append(' ');
        }
        return sb.toString();
    }

    /** The HCI encryption modes (HCIValueConstants.ENCRYPTION_MODE_*). */
    public static String encryptionModeName(int mode) {
        switch (mode) {
        case 0:
            return "encryption disabled";
        case 1:
            return "point-to-point encryption";
        case 2:
            return "point-to-point and broadcast encryption";
        default:
            return "encryption mode " + toHexString(mode);
        }
    }
}
