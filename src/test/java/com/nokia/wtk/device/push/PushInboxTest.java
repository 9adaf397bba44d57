package com.nokia.wtk.device.push;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The simulator's push inbox takes in service indications the way the browser delivers them. */
public class PushInboxTest {

    @Test
    public void duplicateWithoutCreationDateKeepsBothMessages() {
        PushInbox inbox = new PushInbox(null);
        inbox.addMessage(new PushMessage.SI("http://a/", "si1", "first", 1000L, 0, 7, null, null));
        // A pushed SI need not carry a creation date; the browser hands it in with 0.
        inbox.addMessage(new PushMessage.SI("http://a/", "si1", "second", 0, 0, 7, null, null));
        assertEquals(2, inbox.getMessageIDs().length);
    }
}
