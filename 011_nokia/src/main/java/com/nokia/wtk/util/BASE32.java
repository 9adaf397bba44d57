package com.nokia.wtk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base32 with the RFC 4648 alphabet (A-Z, 2-7), without padding, for codes that people type.
 */
public final class BASE32 {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private BASE32() {
    }

    /** Encoded as one run of characters; callers that print a key group it themselves. */
    public static String encode(byte[] data) {
        return encode(data, false);
    }

    /** Encoded; with group, in groups of five characters separated by dashes. */
    public static String encode(byte[] data, boolean group) {
        StringBuffer b = new StringBuffer();
        int buffer = 0;
        int bits = 0;
        int count = 0;
        for (int i = 0; i < data.length; i++) {
            buffer = (buffer << 8) | (data[i] & 0xff);
            bits += 8;
            while (bits >= 5) {
                count = appendChar(b, (buffer >> (bits - 5)) & 0x1f, count, group);
                bits -= 5;
            }
        }
        if (bits > 0) {
            appendChar(b, (buffer << (5 - bits)) & 0x1f, count, group);
        }
        return b.toString();
    }

    private static int appendChar(StringBuffer b, int value, int count, boolean group) {
        if (group && count > 0 && count % 5 == 0) {
            b.append('-');
        }
        b.append(ALPHABET.charAt(value));
        return count + 1;
    }

    /**
     * Decodes; letters may be in either case, dashes and white space are ignored.
     * @throws IOException for any other character
     */
    public static byte[] decode(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '-' || Character.isWhitespace(c)) {
                continue;
            }
            int value = ALPHABET.indexOf(Character.toUpperCase(c));
            if (value < 0) {
                throw new IOException("not base32: " + c);
            }
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                out.write((buffer >> (bits - 8)) & 0xff);
                bits -= 8;
            }
        }
        return out.toByteArray();
    }
}
