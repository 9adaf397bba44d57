/*
 * Stand-in for the Sun MIDP SMS text encoder (com.sun.midp.io.j2me.sms, not served): a(String)
 * gives the text as UCS-2 (UTF-16, big-endian), the SMS encoding of text beyond ASCII.
 */
package com.sun.midp.io.j2me.sms;

import java.nio.charset.StandardCharsets;

public class TextEncoder {

    public static byte[] a(String text) {
        return text.getBytes(StandardCharsets.UTF_16BE);
    }
}
