package com.nokia.phone.sdk.concept.ui.widgets;

/**
 * Tells where a text view may break a line: after white space or a hyphen.
 */
public class SeparatorMeasurer {

    public boolean isWordSeparator(char c) {
        return Character.isWhitespace(c) || c == '-';
    }
}
