package com.nokia.wap.gw.util.messaging;

/**
 * Interface for listeners for messages. i.e. methods that are called when a
 * message is delivered
 */
public interface MessageListener {

    /**
     * Delivers a message to the receiver.
     * Should be non-blocking
     * 
     * @param m the message to be delivered
     */
    public void deliver (Message m);
}
