package com.nokia.phone.sdk.concept.bluetooth.hci.packets.rfcomm;

/**
 * An RFCOMM frame (TS 07.10 basic option, as Bluetooth RFCOMM uses it): address (DLCI, C/R, EA),
 * control (frame type, P/F), length (one byte, or two from 128 on), for a UIH frame with P/F set
 * the credits it gives, the information, and the FCS over the header (address and control for UIH,
 * also the length for the others). Frame types: SABM 0x2F, UA 0x63, DM 0x0F, DISC 0x43, UIH 0xEF.
 */
public class RFCOMMFrame {

    public static final int UIH = 0xEF;

    private int type;

    private boolean pollFinal;

    private boolean commandResponse;

    private int dlci;

    private int credits = -1;

    private byte[] data = new byte[0];

    private int checksum;

    private boolean outgoing;

    public RFCOMMFrame(int type, boolean pollFinal, boolean commandResponse) {
        this.type = type;
        this.pollFinal = pollFinal;
        this.commandResponse = commandResponse;
    }

    /** A frame as it came in. */
    public RFCOMMFrame(byte[] bytes) {
        dlci = (bytes[0] & 0xFF) >> 2;
        commandResponse = (bytes[0] & 2) != 0;
        type = bytes[1] & 0xEF;
        pollFinal = (bytes[1] & 0x10) != 0;
        int length = (bytes[2] & 0xFF) >> 1;
        int index = 3;
        if ((bytes[2] & 1) == 0) {
            length |= (bytes[3] & 0xFF) << 7;
            index = 4;
        }
        if (type == UIH && pollFinal && dlci != 0) {
            credits = bytes[index++] & 0xFF;
        }
        data = new byte[length];
        System.arraycopy(bytes, index, data, 0, length);
        checksum = bytes[index + length] & 0xFF;
    }

    public int getType() {
        return type;
    }

    public boolean isPollFinal() {
        return pollFinal;
    }

    public boolean isCommandResponse() {
        return commandResponse;
    }

    public int getDlci() {
        return dlci;
    }

    public void setDlci(int dlci) {
        this.dlci = dlci;
    }

    /** The credits the frame gives (0 when it gives none). */
    public int getCredits() {
        return Math.max(credits, 0);
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getDataLength() {
        return data == null ? 0 : data.length;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    public void setOutgoing(boolean outgoing) {
        this.outgoing = outgoing;
    }

    private int lengthBytes() {
        return getDataLength() < 128 ? 1 : 2;
    }

    /** The bytes the FCS is computed over. */
    public Header getHeader() {
        byte[] header = new byte[2 + lengthBytes()];
        header[0] = (byte) (dlci << 2 | (commandResponse ? 2 : 0) | 1);
        header[1] = (byte) (type | (pollFinal ? 0x10 : 0));
        int length = getDataLength();
        if (length < 128) {
            header[2] = (byte) (length << 1 | 1);
        } else {
            header[2] = (byte) (length << 1);
            header[3] = (byte) (length >> 7);
        }
        return new Header(header, type == UIH ? 2 : header.length);
    }

    public byte[] toBytes() {
        Header header = getHeader();
        boolean withCredits = type == UIH && pollFinal && credits >= 0;
        int length = getDataLength();
        byte[] bytes = new byte[header.bytes.length + (withCredits ? 1 : 0) + length + 1];
        System.arraycopy(header.bytes, 0, bytes, 0, header.bytes.length);
        int index = header.bytes.length;
        if (withCredits) {
            bytes[index++] = (byte) credits;
        }
        if (length > 0) {
            System.arraycopy(data, 0, bytes, index, length);
        }
        bytes[index + length] = (byte) checksum;
        return bytes;
    }

    /** A frame's header bytes and how many of them the FCS covers. */
    public static class Header {

        final byte[] bytes;

        private final int covered;

        Header(byte[] bytes, int covered) {
            this.bytes = bytes;
            this.covered = covered;
        }

        /** TS 07.10's FCS: CRC-8 (x^8 + x^2 + x + 1, reflected), starting from 0xFF, inverted. */
        public int computeChecksum() {
            int crc = 0xFF;
            for (int i = 0; i < covered; i++) {
                crc ^= bytes[i] & 0xFF;
                for (int bit = 0; bit < 8; bit++) {
                    crc = (crc & 1) != 0 ? crc >> 1 ^ 0xE0 : crc >> 1;
                }
            }
            return 0xFF - crc;
        }
    }
}
