package com.nokia.epdt.core.messaging;

/**
 * Thrown when bytes read from a connection do not form a message.
 */
public class MessageFormatException extends Exception
{
    public MessageFormatException(String message)
    {
        super(message);
    }
}
