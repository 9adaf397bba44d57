package com.nokia.phone.tools.midp.mm;

/**
 * Receives and handles messages of a given type.
 */
public interface MessageHandler {
    /**
     * Returns a predicate that describes which types of messages the handler can
     * handle.
     *
     * @return The type of messages this handler handles.
     */
    String getType();

    /**
     * Handle the specified message.
     *
     * @param message The message to handle.
     */
    void handleMessage(Message message);
}
