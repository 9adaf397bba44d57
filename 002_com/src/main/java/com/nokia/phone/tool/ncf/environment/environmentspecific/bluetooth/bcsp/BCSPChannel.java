/*
 * Abstract packet queue for one channel. Subclasses define deliver and write. read takes the
 * oldest queued packet and polls every 5 ms while the queue is empty. Removal and clear share
 * queueLock.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.data.BCSPPacket;

import java.util.Vector;

/**
 * Base class for all channels. It is a kind of queue where packets are stored
 * if they have to be read later.
 */

public abstract class BCSPChannel {
    /**
     * When true, an interrupt during read's sleep ends the wait and read returns null. Otherwise
     * the interrupt is ignored and polling continues.
     */
    public static boolean stopOnInterrupt = false;
    protected Object queueLock = new Object();

    protected Vector queue;
    protected Object lock = new Object();
    protected int channelId;
    /**
     * Used only as the Vector's initial size in the constructor, so setCapacity has no effect on a
     * queue that already exists.
     */
    protected int capacity = 10;

    public BCSPChannel(int id) {
        queue = new Vector(capacity);
        channelId = id;
    }

    public void setCapacity(int newCapacity) {
        capacity = newCapacity;
    }

    public void clear() {
        synchronized (queueLock) {
            queue.clear();
        }
    }

    public BCSPPacket read() {
        BCSPPacket retVal = null;
        // Blocks until a packet arrives; only the interrupt case can exit with null.
        while (retVal == null) {
            if (queue.size() > 0) {
                synchronized (queueLock) {
                    retVal = (BCSPPacket) queue.elementAt(0);
                    queue.remove(0);
                }
            } else{
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ie) {
                    if(stopOnInterrupt)
                        break;
                }
            }
        }
        return retVal;
    }

    public abstract boolean write(byte[] data);

    public abstract boolean deliver(BCSPPacket packet);
}
