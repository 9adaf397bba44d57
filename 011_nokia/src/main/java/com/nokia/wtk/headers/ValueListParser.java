package com.nokia.wtk.headers;

import java.util.Vector;

/**
 * Splits a comma-separated header value ("text/html;q=0.8, text/plain") into its elements,
 * leaving commas inside quoted strings alone.
 */
public class ValueListParser {

    /**
     * @return the trimmed, non-empty elements of value, as Strings, in order
     */
    public static Vector parse(String value) {
        Vector result = new Vector();
        for (int i = 0, n = value.length(); i < n; ) {
            int end = indexOutsideQuotes(value, ',', i);
            String element = value.substring(i, end).trim();
            if (element.length() > 0) {
                result.addElement(element);
            }
            i = end + 1;
        }
        return result;
    }

    /** Index of the first delim at or after from that is not in a quoted string, else the length. */
    static int indexOutsideQuotes(String s, char delim, int from) {
        boolean quoted = false;
        for (int i = from; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '\\' && quoted) {
                i++;
            } else if (c == delim && !quoted) {
                return i;
            }
        }
        return s.length();
    }
}
