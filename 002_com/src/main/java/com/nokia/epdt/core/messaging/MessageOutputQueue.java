package com.nokia.epdt.core.messaging;

/**
 * Message Output queue class implementation
 * 
 */
public class MessageOutputQueue extends MessageQueue
{
    private static MessageOutputQueue messageOutputQueue = null;
    
    /**
     * Constructor.
     * @param capacity
     */
    private MessageOutputQueue(int capacity)
    {
        super(capacity);
    }
    
    /**
     * Get singleton instance of output message queue.
     * @param capacity
     * @return
     */
    public static synchronized MessageOutputQueue getInstance(int capacity)
    {
        // Capacity is used only by the first call; later calls get the existing queue whatever
        // they pass.
        if (messageOutputQueue == null)
            messageOutputQueue = new MessageOutputQueue(capacity);
        
        return messageOutputQueue;
    }
}
