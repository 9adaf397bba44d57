package com.nokia.wtk.util;

/**
 * Builds indented text, such as XML: text appended at the start of a line is indented by the
 * current depth of tabs.
 */
public class TabbedStringBuffer {

    private final StringBuffer buffer = new StringBuffer();
    private int depth;

    /** Appends the text, indented to the current depth when it starts a line. */
    public TabbedStringBuffer append(String text) {
        int n = buffer.length();
        if (n == 0 || buffer.charAt(n - 1) == '\n') {
            for (int i = 0; i < depth; i++) {
                buffer.append('\t');
            }
        }
        return appendNoTab(text);
    }

    /** Appends the text as it is. */
    public TabbedStringBuffer appendNoTab(String text) {
        buffer.append(text);
        return this;
    }

    /** One level deeper. */
    public void tab() {
        depth++;
    }

    /** One level back. */
    public void untab() {
        if (depth > 0) {
            depth--;
        }
    }

    public String toString() {
        return buffer.toString();
    }
}
