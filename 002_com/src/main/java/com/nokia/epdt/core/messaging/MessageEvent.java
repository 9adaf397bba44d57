package com.nokia.epdt.core.messaging;

/**
 * Hands a received message to the listener registered for its UID.
 */
public class MessageEvent
{
    private final Message message;

    private MessageEvent(Message message)
    {
        this.message = message;
    }

    public static MessageEvent create(Message message)
    {
        return new MessageEvent(message);
    }

    public Message getMessage()
    {
        return this.message;
    }
}
