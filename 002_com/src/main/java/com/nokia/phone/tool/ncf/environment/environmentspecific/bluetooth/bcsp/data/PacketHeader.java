package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.data;

/**
 * The flags byte that opens every BCSP packet header:
 * <DL>
 * <DT> high bit (bit 7) <DD> 1 for a reliable packet
 * <DT> payload length flag (bit 6) <DD> 1 when a 16-bit CRC follows the payload
 * <DT> middle bits (bits 3-5) <DD> acknowledgement number: the sequence number the sender expects next
 * <DT> low bits (bits 0-2) <DD> sequence number of a reliable packet
 * </DL>
 */
public class PacketHeader {

    /** Stays 0: only changes the flow of BCSPPacket's loops. */
    public static int state;

    private int highBit;
    private int payloadLengthFlag;
    private int middleBits;
    private int lowBits;

    public int getHighBit() {
        return highBit;
    }

    public void setHighBit(int bit) {
        highBit = bit & 0x1;
    }

    public int getPayloadLengthFlag() {
        return payloadLengthFlag;
    }

    public void setPayloadLengthFlag(int flag) {
        payloadLengthFlag = flag & 0x1;
    }

    public int getMiddleBits() {
        return middleBits;
    }

    public void setMiddleBits(int bits) {
        middleBits = bits & 0x7;
    }

    public int getLowBits() {
        return lowBits;
    }

    public void setLowBits(int bits) {
        lowBits = bits & 0x7;
    }

    public String toString() {
        return "reliable " + highBit + ", crc " + payloadLengthFlag + ", ack " + middleBits + ", seq " + lowBits;
    }
}
