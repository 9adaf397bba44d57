/*
 * Sends messages by appending them to the singleton output queue; a full queue drops the message
 * and the caller is not told.
 */
package com.nokia.epdt.core.messaging;

import com.nokia.epdt.core.logging.CoreLogger;

import org.apache.log4j.Logger;

/**
 *  
 * Message sending class.
 */
public class MessageSender
{
    private static Logger log = CoreLogger.getLogger(MessageSender.class);

    /**
     * Constructor.
     */
    private MessageSender()
    {
        super();
    }
    
    /**
     * Create message sender.
     * @return
     */
    public static MessageSender create()
    {
        return new MessageSender();
    }

    /**
     * Send a message
     * @param message
     */
    public void send(Message message)
    {
        // The capacity 1000 applies only if this call creates the queue.
        MessageOutputQueue messageOutputQueue = MessageOutputQueue.getInstance(1000);
        
        // The debug text uses Message.toString, which prints each body byte as a signed decimal.
        if (messageOutputQueue.put(message))
            log.debug("Put a message '" + message + "' into the message output queue.");
        else
            log.debug("Queue is full!");
    }   
}
