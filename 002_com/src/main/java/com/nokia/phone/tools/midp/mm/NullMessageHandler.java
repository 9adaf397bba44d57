package com.nokia.phone.tools.midp.mm;

/**
 * No op sub class of MessageHandler.
 */
public class NullMessageHandler extends AbstractMessageHandler {
    /**
     * Constructor.
     *
     * @param type The type (predicate) of message to handle.
     */
    public NullMessageHandler(String type) {
        // Accepts messages of the given type and does nothing with them.
        super(type);
    }
    
    /**
     * Do nothing.
     * 
     * @param msg The message to handle.
     */
    public void handleMessage(Message msg) {
        // no-op
    }
}
