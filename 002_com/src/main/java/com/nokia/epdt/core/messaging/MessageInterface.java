package com.nokia.epdt.core.messaging;

/**
 * 
 * This is the interface for core message handling.
 */
public interface MessageInterface
{
    /**
     * MessageHandler returns a new sender per call; all of them feed one shared output queue.
     */
    MessageSender getMessageSender();

    /**
     * set message listener for specified message types
     * 
     * @param messageListener
     * @param messageUid
     */
    void setMessageListener(MessageListener messageListener, Integer messageUid);   
}
