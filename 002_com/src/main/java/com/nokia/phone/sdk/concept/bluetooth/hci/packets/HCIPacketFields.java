package com.nokia.phone.sdk.concept.bluetooth.hci.packets;

/**
 * Packet fields as bytes: uint8/uint16 little-endian as HCI and L2CAP send them, the *ToBytes forms
 * big-endian as SDP sends them.
 */
public class HCIPacketFields {

    public static byte[] uint8(int value) {
        return new byte[] { (byte) value };
    }

    public static byte[] uint16(int value) {
        return new byte[] { (byte) value, (byte) (value >> 8) };
    }

    public static byte[] uint8ToBytes(int value) {
        return uint8(value);
    }

    public static byte[] uint16ToBytes(int value) {
        return new byte[] { (byte) (value >> 8), (byte) value };
    }

    public static byte[] uint32ToBytes(int value) {
        return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
    }

    /** The string's characters, one byte each, cut or padded with zeros to length bytes. */
    public static byte[] toBytes(String s, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length && i < s.length(); i++) {
            bytes[i] = (byte) s.charAt(i);
        }
        return bytes;
    }
}
