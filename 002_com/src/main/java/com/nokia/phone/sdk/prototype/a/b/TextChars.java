package com.nokia.phone.sdk.prototype.a.b;

/**
 * Character classes of the form's text layout.
 */
public class TextChars {

    /** A character that ends a row. */
    public static boolean isLineBreak(char ch) {
        return ch == '\n' || ch == '\r' || ch == '\u2028';
    }

    /** A space, where a row may be broken. */
    public static boolean isSpace(char ch) {
        return ch == ' ' || ch == '\t';
    }
}
