/*
 * Buffers delivered messages in arrival order so a consumer thread can read them later: deliver
 * appends and wakes one waiting reader, poll removes the oldest or returns null, and take blocks
 * until something arrives. All three synchronize on the queue itself, so count, elements and
 * waiting change together.
 */
package com.nokia.wap.gw.util.messaging;

import java.util.Vector;

/**
 * Class that implements the MessageListener and provides a queue for
 * messages (Observer pattern). The queue provides asynchronous message
 * retrieval.
 */ 

public class MessageQueue implements MessageListener {

    private int capacity;
    private Vector elements;
    private int count;
    /**
     * Number of threads blocked in take; deliver calls notify only when it is positive.
     */
    private int waiting;
    
    public MessageQueue() {

        super();
        elements = new Vector(5);
        count = 0;
        waiting = 0;
        capacity = 0;
    }
    
    /**
     * Appends a message to the queue
     * 
     * @param m the message
     */
	public synchronized void deliver (Message m) {
		
        elements.addElement(m);
        ++count;
        if (waiting > 0)
            notify();
    }
    
    /**
     * Retrieves the oldest message from the queue, or null if there is none
     */
    public synchronized Message poll () {

        if (count == 0)
            return null;
        --count;
        try {
            Message m = (Message) elements.elementAt(0);
            elements.removeElementAt(0);
            return m;
        } catch (ArrayIndexOutOfBoundsException x) {
            count = 0;
            return null;
        }
    }
    
    /**
     * Retrieves the oldest message from the queue or waits indefinitely for one
     * if the queue is empty.
     * @return the message
     */
    public synchronized Message take () {

        if (count > 0)
            return poll();
        else {
            ++waiting;
            try {
                // Waits until a message is queued; an interruption ends the wait with the
                // interrupt status restored, and poll may then return null.
                while (count == 0)
                    wait();
            } catch (InterruptedException x) {
                Thread.currentThread().interrupt();
            }
            --waiting;
            return poll();
        }
    }
}
