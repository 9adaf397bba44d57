package com.nokia.phone.sdk.concept.mirrors.lcdui;

import java.util.Vector;

/**
 * The events (key, pointer, text, VM) waiting to go to the device over the command channel, first
 * in first out.
 */
public class EventQueue {

    private static EventQueue instance;

    private Vector events = new Vector();

    public static synchronized EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }
        return instance;
    }

    public synchronized void enqueue(byte[] event) {
        events.addElement(event);
        notifyAll();
    }

    /** Waits for the next event. */
    public synchronized byte[] dequeue() throws InterruptedException {
        while (events.isEmpty()) {
            wait();
        }
        byte[] event = (byte[]) events.elementAt(0);
        events.removeElementAt(0);
        return event;
    }
}
