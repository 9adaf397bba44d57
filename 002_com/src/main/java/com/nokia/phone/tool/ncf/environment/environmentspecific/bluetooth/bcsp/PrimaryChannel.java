package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.data.BCSPPacket;

/**
 * An unreliable BCSP channel: written packets go out through the link establishment layer,
 * received ones wait in the queue (up to its capacity, the rest is dropped).
 */
public class PrimaryChannel extends BCSPChannel {

    private LinkEstablishmentLayer layer;

    public PrimaryChannel(LinkEstablishmentLayer linkEstablishmentLayer, int id) {
        super(id);
        layer = linkEstablishmentLayer;
    }

    public boolean write(byte[] data) {
        return data.length <= 0xFFF && layer.send(channelId, data);
    }

    public boolean deliver(BCSPPacket packet) {
        synchronized (queueLock) {
            if (queue.size() >= capacity) {
                return false;
            }
            queue.add(packet);
            return true;
        }
    }
}
