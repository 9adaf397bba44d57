package com.nokia.phone.sdk.prototype.a.b;

/**
 * Character classes of the form's text layout.
 */
public class d {

    /** A character that ends a row. */
    public static boolean a(char ch) {
        return ch == '\n' || ch == '\r' || ch == '\u2028';
    }

    /** A space, where a row may be broken. */
    public static boolean e(char ch) {
        return ch == ' ' || ch == '\t';
    }
}
