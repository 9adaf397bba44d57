package com.nokia.phone.tools.midp.mm;

/**
 * A message sent between SDK components.
 */
public class Message {
    /** Type (predicate) of message. */
    private String type;

    /** Payload, or subject, of message. */
    private String text;

    /**
     * Create a new message.
     *
     * @param type The type of message (a predicate).
     * @param text The payload of the message.
     */
    public Message(String type, String text) {
        // Both fields are set once and never reassigned, so a message does not change after
        // construction.
        this.type = type;
        this.text = text;
    }

    /**
     * Get the message type (predicate).
     *
     * @return the type (predicate).
     */
    public String getType() {
        return type;
    }

    /**
     * Get payload, or subject, of message.
     *
     * @return the message payload.
     */
    public String getText() {
        return text;
    }

    /**
     * Get a string representation of this message.
     *
     * @return the message.
     */
    public String toString() {
        // Renders as "[type] text", e.g. type "open" with text "a.jad" gives "[open] a.jad"; a
        // null part prints as "null".
        return "[" + getType() + "] " + getText();
    }
}
