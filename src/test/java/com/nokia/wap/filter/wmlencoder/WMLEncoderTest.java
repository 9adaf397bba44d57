package com.nokia.wap.filter.wmlencoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** WML to WMLC through WMLEncoder, started and called as the gateway's encoder filter does. */
public class WMLEncoderTest {

    private static final String DTD = "-//WAPFORUM//DTD WML 1.1//EN";

    @Test
    public void encodesADeckAndReportsAMalformedOne() throws Exception {
        WMLEncoder encoder = new WMLEncoder();
        encoder.init(new String[] { DTD }, new byte[][] { new byte[1] }, new byte[][] { new byte[1] }, null);
        try {
            encoder.addAliasName("ISO-8859-1", "US-ASCII");
            assertTrue(encoder.isCharEnc("US-ASCII"));

            String deck = "<?xml version=\"1.0\"?><!DOCTYPE wml PUBLIC \"" + DTD + "\" \"\">"
                + "<wml><head><meta http-equiv=\"Cache-Control\" content=\"max-age=60\"/></head>"
                + "<card id=\"a\"><p>Hello</p></card></wml>";
            WMLBuffer out = encoder.encode(deck.getBytes(StandardCharsets.ISO_8859_1), "ISO-8859-1", DTD,
                                           "UTF-8", "localhost");
            // WBXML 1.3, WML 1.1, UTF-8 (MIBenum 106), the string table, then <wml> with content
            assertArrayEquals(new byte[] { 3, 4, 106 }, Arrays.copyOf(out.encodedWML, 3));
            assertEquals(0x7F, out.encodedWML[4 + out.encodedWML[3]]);
            assertArrayEquals(new String[] { "Cache-Control" }, out.httpName);
            assertArrayEquals(new String[] { "max-age=60" }, out.httpContent);

            try {
                encoder.encode("<wml><card>".getBytes(StandardCharsets.US_ASCII), "US-ASCII", DTD, "UTF-8",
                               "localhost");
                fail("a deck that is not well-formed was encoded");
            } catch (WMLException e) {
                assertEquals(WMLException.ERROR_GENERIC, e.getCode());
            }
        } finally {
            encoder.destroy();
        }
    }
}
