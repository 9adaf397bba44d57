package com.nokia.phone.sdk.concept.bluetooth;

import java.util.Vector;

/**
 * A first-in first-out queue of packets: take() waits for the next one.
 */
public class PacketQueue {

    private final Vector items;

    /** The queue, with room for initialCapacity packets before it grows. */
    public PacketQueue(int initialCapacity) {
        items = new Vector(initialCapacity);
    }

    public synchronized void put(Object item) {
        items.addElement(item);
        notifyAll();
    }

    public synchronized Object take() {
        while (items.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                return null;
            }
        }
        Object item = items.elementAt(0);
        items.removeElementAt(0);
        return item;
    }
}
