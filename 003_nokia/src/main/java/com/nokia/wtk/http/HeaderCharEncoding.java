/*
 * Converts header values to and from RFC 2047 encoded words. encodeQP leaves printable ASCII
 * values unchanged and otherwise Q-encodes the UTF-8 bytes of the whole value as one word. decode
 * finds each encoded word with a regular expression, turns its Q or B text into bytes, and reads
 * those bytes in the charset the word names.
 */
package com.nokia.wtk.http;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Header values with text beyond ASCII, written as RFC 2047 encoded words
 * ("=?UTF-8?Q?...?=", "=?charset?B?...?=").
 */
public final class HeaderCharEncoding {

    private HeaderCharEncoding() {
    }

    /** The value as one UTF-8 Q encoded word if it has characters beyond printable ASCII. */
    public static String encodeQP(String value) {
        if (value == null) {
            return null;
        }
        // Any control character, DEL or non-ASCII character makes the whole value encoded; a tab,
        // for example, is enough.
        boolean plain = true;
        for (int i = 0; i < value.length() && plain; i++) {
            char c = value.charAt(i);
            plain = c >= 0x20 && c < 0x7f;
        }
        if (plain) {
            return value;
        }
        StringBuffer b = new StringBuffer("=?UTF-8?Q?");
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xff;
            // A space becomes '_'. The characters '=', '?' and '_', and any byte outside 0x21 to
            // 0x7e, are escaped as =XX; for example, "é" gives the UTF-8 bytes C3 A9, written as
            // "=C3=A9".
            if (c == ' ') {
                b.append('_');
            } else if (c > 0x20 && c < 0x7f && c != '=' && c != '?' && c != '_') {
                b.append((char) c);
            } else {
                b.append('=').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                 .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            }
        }
        return b.append("?=").toString();
    }

    /**
     * Group 1 is the charset, group 2 the Q or B letter and group 3 the encoded text. Group 4
     * takes trailing whitespace only when another encoded word follows, so adjacent words are
     * joined without the space between them.
     */
    private static final Pattern WORD =
        Pattern.compile("=\\?([^?]+)\\?([QqBb])\\?([^?]*)\\?=(\\s+(?==\\?))?");

    /** The header bytes, read as ISO-8859-1, with their encoded words decoded. */
    public static String decode(byte[] value) {
        // ISO-8859-1 maps each byte to exactly one char, so every byte value reaches the word
        // decoding unchanged.
        return decode(new String(value, java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    /** The value with its encoded words decoded; words that do not decode stay as they are. */
    public static String decode(String value) {
        if (value == null || value.indexOf("=?") < 0) {
            return value;
        }
        Matcher m = WORD.matcher(value);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String text;
            try {
                byte[] bytes = m.group(2).equalsIgnoreCase("B")
                    ? java.util.Base64.getDecoder().decode(m.group(3))
                    : decodeQ(m.group(3));
                // An unknown charset, bad Base64 or bad hex throws an exception, and the matched
                // text, including any swallowed whitespace, is then kept as it is.
                text = new String(bytes, m.group(1));
            } catch (Exception e) {
                text = m.group(0);
            }
            // quoteReplacement makes '$' and '\' in the decoded text literal, not group
            // references.
            m.appendReplacement(b, Matcher.quoteReplacement(text));
        }
        m.appendTail(b);
        return b.toString();
    }

    private static byte[] decodeQ(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '_') {
                out.write(' ');
            } else if (c == '=' && i + 2 < s.length()) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.write(c);
            }
        }
        return out.toByteArray();
    }
}
