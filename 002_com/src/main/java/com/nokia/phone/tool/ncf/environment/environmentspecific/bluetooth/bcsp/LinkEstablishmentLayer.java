package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.data.BCSPPacket;

/**
 * The unreliable (datagram) side of the BCSP stack, used by the primary channels. Channel 1
 * carries the link establishment messages at any time; the other channels only carry packets
 * once the link is established, before that they are dropped both ways.
 */
public class LinkEstablishmentLayer {

    private PacketLayer packetLayer;
    private BCSPStack stack;
    private volatile boolean closed;

    public LinkEstablishmentLayer(PacketLayer layer, BCSPStack bcspStack) {
        packetLayer = layer;
        stack = bcspStack;
        layer.setLinkEstablishmentLayer(this);
    }

    boolean send(int channel, byte[] payload) {
        if (closed || (channel != 1 && !packetLayer.isLinkEstablished())) {
            return false;
        }
        packetLayer.send(false, 0, channel, payload);
        return true;
    }

    void receive(BCSPPacket packet) {
        if (packet.getProtocolIdentifier() == 1 || packetLayer.isLinkEstablished()) {
            stack.deliverToPrimary(packet);
        }
    }

    public void reset() {
        closed = false;
    }

    public void close() {
        closed = true;
    }
}
