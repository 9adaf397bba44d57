package com.nokia.tck.wma.nci;

import com.sun.tck.wma.BinaryMessage;

/**
 * SMSBinaryMessage Implementation of the TCK's binary
 * message interface.
 */

public class SMSBinaryMessage extends SMSMessage implements BinaryMessage {
    /**
     * Gets the payload data that was contained in this SMS message.
     * @return data
     */
    public byte[] getPayloadData() {
        // Returns the stored array itself, so changes made through it show in the message.
        return payload;
    }

    /**
     * Set the payload data to be sent in this SMS message.
     * @param data
     */
    public void setPayloadData(byte[] data) {
        // Keeps the caller's array reference without copying it.
        payload = data;
    }
    private byte[] payload  = null;
}
