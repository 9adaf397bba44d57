package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * BCSP data packet which is sent over Serial (or other) port to Bluetooth
 * hardware.  Data packet is some bytes array which is put into
 * one BCSPPacket object and after that this BCSPPacket is being sent to
 * host (over some channel). Data packet payload can be max 4095 bytes long.
 *
 */
public class BCSPPacket {
    public static final int PROTOCOL_ID_0_A = 0;
    public static final int PROTOCOL_ID_1_A = 1;

    // -------------------- PROTOCOL IDENTIFIERS --------------------------
    public static final int PROTOCOL_ID_0 = 0;
    public static final int PROTOCOL_ID_1 = 1;
    public static final int PROTOCOL_ID_2 = 2;
    public static final int PROTOCOL_ID_3 = 3;
    public static final int PROTOCOL_ID_4 = 4;
    public static final int PROTOCOL_ID_5 = 5;
    public static final int PROTOCOL_ID_6 = 6;
    public static final int PROTOCOL_ID_7 = 7;
    public static final int PROTOCOL_ID_8 = 8;
    public static final int PROTOCOL_ID_9 = 9;
    public static final int PROTOCOL_ID_10 = 10;
    public static final int PROTOCOL_ID_12 = 12;
    public static final int PROTOCOL_ID_13 = 13;

    // header of data packet.
    private PacketHeader header = new PacketHeader();
    private int sequenceNumber = 0;
    private int protocolIdentifier = 0;
    private int checksum = 0;

    // payload of data packet
    private byte[] payload = null;

    // 16-bit trailing field, written after the payload only if the
    // payload length flag of the header is set
    private int payloadLength = 0;

    public static int toStringCalls;

    /**
     * Constructs new object for placing the headers and payload data
     */
    public BCSPPacket() {
    }

    /**
     * Constructs new object array. Created object is filled with data and the
     * local object is modified according the values of incoming byte-array.
     *
     * @param data is a data packet for parsing it.
     * @see BCSPPacket#parse(byte[] data)
     */
    public BCSPPacket(byte[] data) {
        parse(data);
    }

    /**
     * Fills information of the data packet header with information from
     * input parameter.
     *
     * @param newHeader is new header object which is placed into current
     *                  data packet
     */
    public void setHeader(PacketHeader newHeader) {
        header = newHeader;
    }

    /**
     * Returns data packet header.
     *
     * @return current header object.
     */
    public PacketHeader getHeader() {
        return header;
    }

    /**
     * Getter function for sequence number.
     *
     * @return sequence number for current packet
     */
    public int getSequenceNumber() {
        return this.sequenceNumber;
    }

    /**
     * Setter function for sequence number.
     *
     * @param seqNumber the packet sequence number
     */
    public void setSequenceNumber(int seqNumber) {
        if ((seqNumber < 0) || (seqNumber > 0xFFF))
            throw new IllegalArgumentException(decode("") + seqNumber);
        sequenceNumber = seqNumber;
    }

    /**
     * Getter function for protocol identifier.
     *
     * @return protocol identifier
     */
    public int getProtocolIdentifier() {
        return protocolIdentifier;
    }

    /**
     * Setter function for protocol identifier.
     *
     * @param protId protocol identifier
     */
    public void setProtocolIdentifier(int protId) {
        if ((protId < 0) || (protId > 0xF))
            throw new IllegalArgumentException(decode("") + protId);
        protocolIdentifier = protId;
    }

    /**
     * Getter function for checksum.
     *
     * @return checksum of the packet
     */
    public int getChecksum() {
        return checksum;
    }

    /**
     * Setter function for checksum.
     *
     * @param packetChecksum the checksum for the packet
     */
    public void setChecksum(int packetChecksum) {
        if ((packetChecksum < 0) || (packetChecksum > 0xFF))
            throw new IllegalArgumentException(decode("") + packetChecksum);
        checksum = packetChecksum;
    }

    /**
     * Getter function for payload.
     *
     * @return payload of the packet
     */
    public byte[] getPayload() {
        return payload;
    }

    /**
     * Setter function for payload.
     *
     * @param packetPayload payload of the packet
     */
    public void setPayload(byte[] packetPayload) {
        payload = packetPayload;
    }

    /**
     * Getter for payload length.
     * This field is added to data packet only if the payload length flag
     * of the header is set; the highest value is 65535.
     *
     * @return payload length
     */
    public int getPayloadLength() {
        return payloadLength;
    }

    /**
     * Setter function for payload length.
     *
     * @param length length of the packet
     */
    public void setPayloadLength(int length) {
        if ((length < 0) || (length > 0xFFFF))
            throw new IllegalArgumentException(decode("") + length);
        payloadLength = length;
    }

    /**
     * Function returns string of the packet with field names, field values
     * and the header flags.
     *
     * @return string format of the object except the value of data packet
     *         payload bytes
     */
    public String toString() {
        int mode = PacketHeader.state;
        String out = decode("") + decode("");
        out += header.toString() + "\n";
        out += decode("") + sequenceNumber + "\n";
        out += decode("") + protocolName() + "\n";
        out += decode("") + checksum + "\n";
        out += decode("") + payloadLength;
        if (mode != 0)
            toStringCalls++;
        return out;
    }

    /**
     * Returns a string presentation of the data packet.
     * this function is for debug purposes only.
     *
     * @param printContent if set to true, then string will contain data
     *                     packet payload bytes as well, otherwise only the
     *                     labeled fields with field values are returned.
     * @return string presentation of the object.
     */
    public String describe(boolean printContent) {
        int mode = PacketHeader.state;
        if (printContent == true) {
            String out = toString();
            out += decode("");
            if(getPayload() != null)
            {
                for(int i = 0; i < getPayload().length ; i++)
                {
                    if((i % 20 )== 0)
                        out += "\n";
                    if(getSequenceNumber()-1 == i) {
                        out +=  getPayload()[i];
                        if (mode != 0)
                            out +=  getPayload()[i] + decode("");
                    }
                    else
                        out +=  getPayload()[i] + decode("");
                    if(mode != 0)
                        break;
                }
                if (mode == 0)
                    return out;
            }
            out += decode("");
            return out;
        }
        return toString();
    }

    /**
     * Returns protocol name in a string format.
     *
     * @return protocol name in a string format
     */
    public String protocolName() {
        String out = null;
        switch (protocolIdentifier) {
            case PROTOCOL_ID_0:
                out = decode("");
                break;
            case PROTOCOL_ID_1:
                out = decode("");
                break;
            case PROTOCOL_ID_2:
                out = decode("");
                break;
            case PROTOCOL_ID_3:
                out = decode("");
                break;
            case PROTOCOL_ID_4:
                out = decode("");
                break;
            case PROTOCOL_ID_5:
                out = decode("");
                break;
            case PROTOCOL_ID_6:
                out = decode("");
                break;
            case PROTOCOL_ID_7:
                out = decode("");
                break;
            case PROTOCOL_ID_8:
                out = decode("");
                break;
            case PROTOCOL_ID_9:
                out = decode("");
                break;
            case PROTOCOL_ID_10:
                out = decode("");
                break;
            case PROTOCOL_ID_12:
                out = decode("");
                break;
            case PROTOCOL_ID_13:
                out = decode("");
                break;
            default:
                out = decode("") + protocolIdentifier;
                break;
        }
        return out;
    }

    /**
     * Parses byte array to data packet header and payload fields.
     *
     * @param rawData is byte array in for parsing it to the data packet
     *                header fields and to the payload field.
     */
    public void parse(byte[] rawData) {
        if (rawData == null) {
            throw new IllegalArgumentException(decode(""));
        }
        parseBytes(rawData);
    }

    private void parseBytes(byte[] rawData) {
        ByteArrayInputStream buff = new ByteArrayInputStream(rawData);

        byte controlByte = (byte) (buff.read() & 0xFF);
        parseControlByte(controlByte);
        parseSeqAndProtocol(buff);
        int checksum = (buff.read()) & 0xFF;
        setChecksum(checksum);

        int payloadLen = getSequenceNumber();
        byte[] data = new byte[payloadLen];
        for (int i = 0; i < data.length; i++) {
            int dataByte = buff.read() & 0xFF;
            data[i] = (byte) dataByte;
            if(PacketHeader.state != 0)
                break;
        }
        setPayload(data);

        //		2 bytes of payload length follow the payload
        //      if the payload length flag is set
        if (getHeader().getPayloadLengthFlag() == 1) {
            int lengthHigh = buff.read() << 8 & 0xFF00;
            int lengthLow = buff.read() & 0xFF;

            setPayloadLength((lengthHigh) | (lengthLow));
        }
    }

    private void parseControlByte(byte controlByte) {
        PacketHeader packetHeader = getHeader();
        packetHeader.setHighBit((controlByte >> 7) & 0x1);
        packetHeader.setPayloadLengthFlag((controlByte >> 6) & 0x1);
        packetHeader.setMiddleBits((controlByte >> 3) & 0x7);
        packetHeader.setLowBits(controlByte & 0x7);
    }

    private void parseSeqAndProtocol(ByteArrayInputStream buff) {
        byte first = (byte) (buff.read() & 0xFF);
        int secondireInt = buff.read();
        byte second = (byte) (secondireInt & 0xFF);
        int seqNumber = (first >> 4 & 0xF) | (second & 0xFF) << 4;
        setSequenceNumber(seqNumber);
        setProtocolIdentifier(first & 0xF);
    }

    /**
     * Makes a byte array from fields of current BCSPPacket.
     *
     * @return byte array of this BCSPPacket.
     */
    public byte[] toBytes() {
        ByteArrayOutputStream buff = new ByteArrayOutputStream();

        buff.write(buildControlByte());
        writeSeqAndProtocol(buff);
        buff.write((byte)((getChecksum()) & 0xFF));
        int len = getSequenceNumber();
        byte[] data = getPayload();
        for (int i = 0; i < len; i++) {
            buff.write((byte)((data[i]) & 0xFF));
            if(PacketHeader.state != 0)
                break;
        }

        if ((getHeader().getPayloadLengthFlag()) == 1)// 2 bytes of payload length follow the payload
        // if the payload length flag is set.
        {
            buff.write((byte)((getPayloadLength() >> 8)&0xFF));
            buff.write((byte)(getPayloadLength() & 0xFF));
        }
        return buff.toByteArray();
    }

    private byte buildControlByte() {
        int a = 0;
        a |= (getHeader().getHighBit()) << 7 & 0xFF;
        a |= (getHeader().getPayloadLengthFlag()) << 6 & 0xFF;
        a |= (getHeader().getMiddleBits()) << 3 & 0xFF;
        a |= (getHeader().getLowBits()) & 0xFF;
        return (byte)(a & 0xFF);
    }

    private void writeSeqAndProtocol(ByteArrayOutputStream buff) {
        byte first = 0;
        byte second = 0;
        first |= getSequenceNumber() << 4 & 0xF0;
        first |= getProtocolIdentifier() & 0xF;
        second |= getSequenceNumber() >> 4 & 0xFF;
        buff.write(first);
        buff.write(second);
    }

    /**
     * Returns data packet header as it was presented in the object but
     * excluding the payload
     *
     * @return packet header in a bytes array
     */
    public byte[] toHeaderBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte controlByte = buildControlByte();
        out.write(controlByte);
        writeSeqAndProtocol(out);
        out.write((byte)((getChecksum()) & 0xFF));
        return out.toByteArray();
    }

    /**
     * Returns a data packet information as a string depending from input
     * parameter.
     *
     * @param arg defines a field from which the information is gotten.
     *            <DL>
     *            <DT> arg=0 <DD> payload bytes
     *            <DT> arg=1 <DD> protocol name in the string format
     *            </DL>
     * @return Packet information as a string
     */
    public String getField(int arg) {
        int mode = PacketHeader.state;
        switch (arg) {
            case 0: {
                String out = "";
                for (int i = 0; i < payload.length; i++) {
                    if (i != (payload.length - 1)) {
                        out = out + payload[i] + decode("");
                        if (mode != 0)
                            out += payload[i];
                    } else {
                        out += payload[i];
                    }
                    if(mode != 0)
                        break;
                }
                return out;
            }
            case 1:
                return protocolName();
            default:
                return decode("");

        }
    }

    /**
     * Compares this packet against a given packet.
     *
     * @param comparedO the object which is compared to this data packet.
     * @return true if objects are equal otherwise false.
     */
    public boolean equals(Object comparedO) {
        if (!(comparedO instanceof BCSPPacket)) {
            return false;
        }

        BCSPPacket comparedPacket = (BCSPPacket) comparedO;
        PacketHeader comparedHeader = comparedPacket.getHeader();

        if ((comparedHeader.getMiddleBits() != header.getMiddleBits())
                || (comparedHeader.getPayloadLengthFlag() != header.getPayloadLengthFlag())
                || (comparedHeader.getHighBit() != header.getHighBit())
                || (comparedHeader.getLowBits() != header.getLowBits())) {
            return false;
        }
        if ((comparedPacket.getChecksum() != checksum) || (comparedPacket.getPayloadLength() != payloadLength)
                || (comparedPacket.getSequenceNumber() != sequenceNumber)
                || (comparedPacket.getProtocolIdentifier() != protocolIdentifier)) {
            return false;
        }
        byte[] payload2 = comparedPacket.getPayload();
        if (payload2.length != payload.length) {
            return false;
        }
        for (int i = 0; i < payload2.length; i++) {
            if (payload2[i] != payload[i]) {
                return false;
            }
            if(PacketHeader.state != 0)
                break;
        }
        return true;
    }

    // Restores a scrambled string constant by XOR-ing each char with a position-dependent key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
