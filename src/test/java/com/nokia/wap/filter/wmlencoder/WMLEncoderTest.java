/*
 * Encodes WML decks to WMLC bytes with WMLEncoder and checks the header, the string table, the
 * variable references, the HTTP headers taken from meta elements and the error raised for a
 * malformed deck. Every test calls init with one public identifier and two one-byte arrays before
 * encoding, and calls destroy in a finally block afterwards. The last test checks that destroy on
 * an encoder that was never initialised does not spoil the next init.
 */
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
        // One public identifier, a one-byte array for each of the two byte-array parameters, and
        // null as the last argument.
        encoder.init(new String[] { DTD }, new byte[][] { new byte[1] }, new byte[][] { new byte[1] }, null);
        try {
            // Registers US-ASCII as another name for ISO-8859-1, which isCharEnc then accepts.
            encoder.addAliasName("ISO-8859-1", "US-ASCII");
            assertTrue(encoder.isCharEnc("US-ASCII"));

            String deck = "<?xml version=\"1.0\"?><!DOCTYPE wml PUBLIC \"" + DTD + "\" \"\">"
                + "<wml><head><meta http-equiv=\"Cache-Control\" content=\"max-age=60\"/></head>"
                + "<card id=\"a\"><p>Hello</p></card></wml>";
            // The deck goes in as ISO-8859-1 bytes and is encoded with UTF-8 as the output
            // charset.
            WMLBuffer out = encoder.encode(deck.getBytes(StandardCharsets.ISO_8859_1), "ISO-8859-1", DTD,
                                           "UTF-8", "localhost");
            // WBXML 1.3, WML 1.1, UTF-8 (MIBenum 106), the string table, then <wml> with content
            assertArrayEquals(new byte[] { 3, 4, 106 }, Arrays.copyOf(out.encodedWML, 3));
            // Byte 3 holds the string table's length and the table starts at byte 4, so this index
            // is the first byte after the table.
            assertEquals(0x7F, out.encodedWML[4 + out.encodedWML[3]]);
            // The http-equiv meta element is also handed back: its name and content come out in
            // httpName and httpContent.
            assertArrayEquals(new String[] { "Cache-Control" }, out.httpName);
            assertArrayEquals(new String[] { "max-age=60" }, out.httpContent);

            try {
                // An unclosed card must raise a WMLException instead of yielding bytes.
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

    @Test
    public void variablesBecomeReferencesToTheStringTable() throws Exception {
        WMLEncoder encoder = new WMLEncoder();
        encoder.init(new String[] { DTD }, new byte[][] { new byte[1] }, new byte[][] { new byte[1] }, null);
        try {
            String deck = "<?xml version=\"1.0\"?><!DOCTYPE wml PUBLIC \"" + DTD + "\" \"\"><wml><card><p>"
                + "Hi $(user), $name $(q:e) $$<a href=\"http://x/?u=$user\">go</a></p></card></wml>";
            byte[] wmlc = encoder.encode(deck.getBytes(StandardCharsets.US_ASCII), "US-ASCII", DTD, "UTF-8",
                                         "localhost").encodedWML;
            // the names in the string table, each variable as EXT_T_2 (no conversion) or EXT_T_0 (escaped)
            // with its name's offset, $$ as one dollar sign, in text and in an attribute value
            assertEquals("user\0name\0q\0", new String(wmlc, 4, wmlc[3], StandardCharsets.US_ASCII));
            // Everything after the table is compared: the slice starts at 4 plus wmlc[3], here 4 +
            // 12 = 16.
            assertArrayEquals(new byte[] { 0x7F, 0x67, 0x60, 3, 'H', 'i', ' ', 0, (byte) 0x82, 0,
                3, ',', ' ', 0, (byte) 0x82, 5, 3, ' ', 0, (byte) 0x80, 10, 3, ' ', '$', 0,
                (byte) 0xDC, 0x4B, 3, 'x', '/', '?', 'u', '=', 0, (byte) 0x82, 0, 1,
                3, 'g', 'o', 0, 1, 1, 1, 1 },
                Arrays.copyOfRange(wmlc, 4 + wmlc[3], wmlc.length));
        } finally {
            encoder.destroy();
        }
    }

    @Test
    public void destroyWithoutInitLeavesTheNextInitStarting() throws Exception {
        // Only destroy is called on this unused encoder; the check is that the fresh encoder after
        // it still encodes.
        new WMLEncoder().destroy();
        WMLEncoder encoder = new WMLEncoder();
        encoder.init(new String[] { DTD }, new byte[][] { new byte[1] }, new byte[][] { new byte[1] }, null);
        try {
            String deck = "<?xml version=\"1.0\"?><!DOCTYPE wml PUBLIC \"" + DTD + "\" \"\"><wml><card/></wml>";
            // A first byte of 3 shows that an encoded header was produced.
            assertEquals(3, encoder.encode(deck.getBytes(StandardCharsets.US_ASCII), "US-ASCII", DTD, "UTF-8",
                                           "localhost").encodedWML[0]);
        } finally {
            encoder.destroy();
        }
    }
}
