package com.nokia.wtk.http;

import java.io.UnsupportedEncodingException;

/**
 * URI text helpers (RFC 2396).
 */
public final class URI {

    private URI() {
    }

    private static final String ALLOWED =
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        + "-_.!~*'()" + ";/?:@&=+$,#%";

    /**
     * The string with every character that may not stand in a URI (spaces, controls, non-ASCII,
     * and the like) written as %XX escapes of its UTF-8 bytes; characters that may stand, and
     * escapes already there, are kept.
     */
    public static String escapeString(String s) throws UnsupportedEncodingException {
        StringBuffer b = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (ALLOWED.indexOf(c) >= 0) {
                b.append(c);
            } else {
                int end = i + 1;
                if (Character.isHighSurrogate(c) && end < s.length()) {
                    end++;
                }
                byte[] bytes = s.substring(i, end).getBytes("UTF-8");
                for (int j = 0; j < bytes.length; j++) {
                    b.append('%').append(Character.toUpperCase(Character.forDigit((bytes[j] >> 4) & 0xf, 16)))
                     .append(Character.toUpperCase(Character.forDigit(bytes[j] & 0xf, 16)));
                }
                i = end - 1;
            }
        }
        return b.toString();
    }
}
