package com.nokia.phone.installer;

/**
 * Base64 (RFC 2045 alphabet, with padding and no line breaks) of the serial digest and of the
 * proxy credentials.
 */
public class Base64Converter {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
