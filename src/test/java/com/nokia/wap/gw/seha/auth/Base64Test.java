/*
 * Checks the Base64 codec in three ways: against fixed encodings with one or two padding
 * characters, through a decode-encode round trip over all 256 byte values, and through the main
 * method, whose printed output is captured by swapping System.out.
 */
package com.nokia.wap.gw.seha.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64Test
{
    @Test
    public void encodesAndDecodesWithPadding()
    {
        assertEquals("dXNlcjpwYXNz", Base64.encode("user:pass".getBytes(StandardCharsets.US_ASCII)));
        // One input byte gives four output characters, the last two of them padding.
        assertEquals("YQ==", Base64.encode(new byte[] { 'a' }));
        assertArrayEquals("ab".getBytes(StandardCharsets.US_ASCII), Base64.decode("YWI="));
        byte[] all = new byte[256];
        // Casting 128 to 255 to byte gives negative values, so the round trip also covers the high
        // bytes.
        for (int i = 0; i < all.length; i++) all[i] = (byte) i;
        assertArrayEquals(all, Base64.decode(Base64.encode(all)));
    }

    @Test
    public void mainEncodesItsArgument() throws Exception
    {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The second argument turns on autoflush; the finally block puts the real stream back even
        // if main throws.
        System.setOut(new PrintStream(out, true));
        try
        {
            Base64.main(new String[] { "e", "user:pass" });
        }
        finally
        {
            System.setOut(old);
        }
        // trim removes any line ending printed around the encoded text.
        assertEquals("dXNlcjpwYXNz", out.toString("US-ASCII").trim());
    }
}
