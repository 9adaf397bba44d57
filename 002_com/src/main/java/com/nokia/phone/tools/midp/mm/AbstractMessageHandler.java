package com.nokia.phone.tools.midp.mm;

/**
 * Abstract MessageHandler base class.
 */
public abstract class AbstractMessageHandler implements MessageHandler {
    
    /** The type of the message. */
    private String type;

    /**
     * Constructor.
     *
     * @param type The type (predicate) of the message.
     */
    protected AbstractMessageHandler(String type) {
        // The type is fixed here and never changes afterwards; subclasses supply it through
        // super(type).
        this.type = type;
    }

    /**
     * Gets the message type this handler handles.
     * 
     * @return The message type.
     */
    public String getType() {
       return this.type;
    }

    /**
     * Handles the specified message.
     *
     * @param message The message to handle.
     */
    public abstract void handleMessage(Message message);
}
