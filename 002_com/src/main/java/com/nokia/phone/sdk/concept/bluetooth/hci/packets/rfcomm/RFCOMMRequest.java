package com.nokia.phone.sdk.concept.bluetooth.hci.packets.rfcomm;

/**
 * The DLC parameter negotiation (PN) of a channel: its DLCI, the largest frame and the credits one
 * side gives the other, sent as a multiplexer command on DLCI 0 (type 0x20, 8 value bytes). The
 * command asks for credit-based flow control (0xF0), the response grants it (0xE0).
 */
public class RFCOMMRequest {

    private final int dlci;

    private final int frameSize;

    private final int initialCredits;

    public RFCOMMRequest(int dlci, int frameSize, int initialCredits) {
        this.dlci = dlci;
        this.frameSize = frameSize;
        this.initialCredits = initialCredits;
    }

    /** From a PN message's 8 value bytes. */
    public RFCOMMRequest(byte[] value, int offset) {
        this(value[offset] & 0x3F, (value[offset + 4] & 0xFF) | (value[offset + 5] & 0xFF) << 8, value[offset + 7] & 0x7);
    }

    public int getDlci() {
        return dlci;
    }

    public int getInitialCredits() {
        return initialCredits;
    }

    /** The multiplexer message: type (C/R set for a command), length, the 8 value bytes. */
    public byte[] toBytes(boolean command) {
        return new byte[] { (byte) (0x80 | (command ? 2 : 0) | 1), (byte) (8 << 1 | 1), (byte) dlci,
            (byte) (command ? 0xF0 : 0xE0), 0, 0, (byte) frameSize, (byte) (frameSize >> 8), 0,
            (byte) initialCredits };
    }
}
