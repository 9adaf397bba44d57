package com.nokia.wtk.headers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a string for use in a URL query (application/x-www-form-urlencoded, UTF-8).
 */
public class UrlEncoder {

    public static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
