package com.nokia.tck.wma.nci;

import com.sun.tck.wma.TextMessage;

/**
 * SMSTextMessage Implementation of the TCK's text
 * message interface.
 */

public class SMSTextMessage extends SMSMessage implements TextMessage {
    /**
     * Get the String payload contained in this message.
     * @return text-based payload
     */
    public String getPayloadText() {
        return payload;
    }

    /**
     * Set the payload (String) data contained in this message.
     * @param data text-based payload
     */
    public void setPayloadText(String data) {
        // The text is stored as given. A null is accepted and returned unchanged by
        // getPayloadText.
        payload = data;
    }
    private String payload  = null;
}
