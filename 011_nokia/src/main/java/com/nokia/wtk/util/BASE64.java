package com.nokia.wtk.util;

/**
 * Base64 (RFC 2045 alphabet, with padding).
 */
public final class BASE64 {

    private BASE64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** Decodes; white space is ignored. Throws IllegalArgumentException for other text. */
    public static byte[] decode(String text) throws java.io.IOException {
        try {
            return java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new java.io.IOException(e.getMessage());
        }
    }
}
