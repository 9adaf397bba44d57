package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp;

import com.nokia.phone.tool.ncf.environment.configuration.NCFConfiguration;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.data.BCSPPacket;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.data.PacketHeader;
import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.wtk.util.CRC16;

/**
 * Packet integrity and multiplexing of the BCSP stack. A packet is a 4-byte header (flags byte,
 * channel in the low nibble of byte 1, 12-bit payload length in the high nibble of byte 1 and
 * byte 2, header checksum), the payload and, when the CRC flag is set, a CRC-CCITT of header
 * and payload. BCSPPacket keeps the payload length in its sequence number field and the CRC in
 * its payload length field.
 *
 * Received packets with a bad checksum, length or CRC are dropped. The acknowledgement number of
 * every good packet goes to the reliable layer; reliable packets follow it, unreliable ones go to
 * the link establishment layer, and channel 0 only carries acknowledgements. Reliable packets
 * are taken only once the link is established.
 */
public class PacketLayer {

    private TransportLayer transport;
    private LinkEstablishmentLayer unreliableLayer;
    private ReliableLayer reliableLayer;

    /** NCF_config.xml's BCSPConfiguration/CRCPresent: whether sent packets carry a CRC */
    private boolean crcPresent;

    private volatile boolean running;
    private volatile boolean linkEstablished;

    public PacketLayer(TransportLayer transportLayer) {
        transport = transportLayer;
        transportLayer.setPacketLayer(this);
        crcPresent = NCFConfiguration.getInstance().getBCSPConfiguration().isCRCPresent();
    }

    void setLinkEstablishmentLayer(LinkEstablishmentLayer layer) {
        unreliableLayer = layer;
    }

    void setReliableLayer(ReliableLayer layer) {
        reliableLayer = layer;
    }

    /**
     * Starts (or, on a reset, restarts) taking packets; the link is down until link
     * establishment completes again.
     */
    public void start() {
        linkEstablished = false;
        running = true;
    }

    public void close() {
        running = false;
        linkEstablished = false;
    }

    boolean isRunning() {
        return running;
    }

    boolean isLinkEstablished() {
        return linkEstablished;
    }

    void setLinkEstablished(boolean established) {
        linkEstablished = established;
    }

    void receive(byte[] frame) {
        if (!running) {
            return;
        }
        if (frame.length < 4 || ((frame[0] + frame[1] + frame[2] + frame[3]) & 0xFF) != 0xFF) {
            Debug.writeLog(this, "Dropped a packet with a bad header, " + frame.length + " bytes.");
            return;
        }
        int length = ((frame[1] & 0xF0) >> 4) | ((frame[2] & 0xFF) << 4);
        boolean crc = (frame[0] & 0x40) != 0;
        if (frame.length != 4 + length + (crc ? 2 : 0)) {
            Debug.writeLog(this, "Dropped a packet of " + frame.length + " bytes, its header gives " + length + ".");
            return;
        }
        if (crc && crc(frame, 4 + length) != (((frame[4 + length] & 0xFF) << 8) | (frame[5 + length] & 0xFF))) {
            Debug.writeLog(this, "Dropped a packet with a bad CRC.");
            return;
        }
        BCSPPacket packet = new BCSPPacket(frame);
        reliableLayer.acknowledged(packet.getHeader().getMiddleBits());
        if (packet.getHeader().getHighBit() == 1) {
            if (linkEstablished) {
                reliableLayer.receive(packet);
            }
        } else if (packet.getProtocolIdentifier() != 0) {
            unreliableLayer.receive(packet);
        }
    }

    /**
     * Sends one packet; its acknowledgement number is the next sequence number the reliable layer
     * expects.
     */
    void send(boolean reliable, int sequenceNumber, int channel, byte[] payload) {
        int ack = reliableLayer.getAcknowledgement();
        BCSPPacket packet = new BCSPPacket();
        PacketHeader header = packet.getHeader();
        header.setHighBit(reliable ? 1 : 0);
        header.setPayloadLengthFlag(crcPresent ? 1 : 0);
        header.setMiddleBits(ack);
        header.setLowBits(sequenceNumber);
        packet.setSequenceNumber(payload.length);
        packet.setProtocolIdentifier(channel);
        packet.setPayload(payload);
        byte[] head = packet.toHeaderBytes();
        packet.setChecksum(~(head[0] + head[1] + head[2]) & 0xFF);
        if (crcPresent) {
            byte[] unchecked = packet.toBytes();
            packet.setPayloadLength(crc(unchecked, unchecked.length - 2));
        }
        synchronized (this) {
            transport.send(packet.toBytes());
        }
    }

    /**
     * BCSP's CRC-CCITT (initial value 0xFFFF) of the first bytes of a packet, as sent: the
     * register of the bit-reversed CRC over the bytes taken least significant bit first.
     */
    static int crc(byte[] bytes, int count) {
        byte[] reversed = new byte[count];
        for (int i = 0; i < count; i++) {
            reversed[i] = (byte) (Integer.reverse(bytes[i]) >>> 24);
        }
        CRC16 crc = new CRC16();
        crc.update(reversed);
        return ((crc.highByte() & 0xFF) << 8) | (crc.lowByte() & 0xFF);
    }
}
