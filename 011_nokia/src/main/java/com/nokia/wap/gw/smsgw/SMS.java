/*
 * A short message that the SMS gateway hands to a registered keyword handler: the address of the
 * terminal that sent it, and its data as the bearer delivered it.
 */
package com.nokia.wap.gw.smsgw;

public class SMS {

    private String originator;
    private byte[] data;
    private boolean text;

    public SMS(String originator, byte[] data, boolean text) {
        this.originator = originator;
        this.data = data;
        this.text = text;
    }

    public String getOriginator() {
        return originator;
    }

    public byte[] getData() {
        return data;
    }

    /** The message text; for a binary message, its bytes read as ISO-8859-1. */
    public String getText() {
        try {
            return new String(data, "ISO-8859-1");
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    public boolean isText() {
        return text;
    }
}
