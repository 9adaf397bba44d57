/*
 * Stand-in for the MMS library's com.nokia.mms.MMMessage (not served), as named by the cli
 * plug-in and the toolkit's MMS editor. The message itself is ncf's content.mms.codec.MMMessage;
 * this form adds what the MMS editor keeps beside it: user-defined headers and the headers that
 * ncf's encoder does not write (expiry, delivery time, sender visibility, content location,
 * message size), and hands out its parts in this package's MMContent form.
 */
package com.nokia.mms;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class MMMessage extends com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMMessage {
    private final Map userDefined = new LinkedHashMap();
    Date expiry;
    Date deliveryTime;
    Boolean senderVisibility;
    String contentLocation;
    String messageSize;

    public void addUserDefinedHeader(String name, String value) {
        userDefined.put(name, value);
    }

    public String[] getUserDefinedHeaderNames() {
        return (String[]) userDefined.keySet().toArray(new String[0]);
    }

    public String getUserDefinedHeaderValue(String name) {
        return (String) userDefined.get(name);
    }

    /** A part, in this package's form (parts added in ncf's form are converted). */
    public MMContent getContent(int index) {
        com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMContent c = super.getContent(index);
        return (c instanceof MMContent) ? (MMContent) c : MMContent.from(c);
    }
}
