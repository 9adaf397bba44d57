package com.nokia.epdt.core.messaging;

/**
 * Message input queue class implements singleton pattern.
 * 
 */
public class MessageInputQueue extends MessageQueue
{
    private static MessageInputQueue messageInputQueue = null;
    
    /**
     * Constructor.
     * @param capacity
     */
    private MessageInputQueue(int capacity)
    {
        super(capacity);
    }
    
    /**
     * Static function to retrieve singleton instance of input queue.
     * @param capacity
     * @return
     */
    public static synchronized MessageInputQueue getInstance(int capacity)
    {
        // Capacity is used only by the first call; later calls return the existing queue whatever
        // capacity they pass.
        if (messageInputQueue == null)
            messageInputQueue = new MessageInputQueue(capacity);
        
        return messageInputQueue;
    }
}
