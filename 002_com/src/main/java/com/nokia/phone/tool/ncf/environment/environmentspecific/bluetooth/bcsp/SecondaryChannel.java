package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.data.BCSPPacket;

/**
 * A reliable BCSP channel: written packets go out through the reliable layer (the call waits
 * for room in its window), received ones wait in the queue. While the queue is full a packet is
 * refused, and the reliable layer leaves it for the peer to send again.
 */
public class SecondaryChannel extends BCSPChannel {

    private ReliableLayer layer;

    public SecondaryChannel(ReliableLayer reliableLayer, int id) {
        super(id);
        layer = reliableLayer;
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
