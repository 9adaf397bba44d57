package com.nokia.phone.installer;

/**
 * Helpers shared by the installer custom code: the trace log, which stays silent until the
 * installer variable ENABLE_DEBUG turns it on, and small string helpers.
 */
public class Utilities {

    private static boolean traceEnabled = false;

    /** Turns the trace on; InitializerAction calls it when ENABLE_DEBUG is TRUE. */
    public static void enableTrace() {
        traceEnabled = true;
    }

    /** Writes one line to standard output while the trace is on. */
    public static void log(String message) {
        if (traceEnabled) {
            System.out.println(message);
        }
    }

    /** Gives "" for null, so installer values that are not set can be used as text. */
    public static String checkStringForNull(String value) {
        return value == null ? "" : value;
    }

    /** Removes line feeds, carriage returns and tabs, so a reply can be split on its tags. */
    public static String stripLineFeedsAndTabs(String value) {
        StringBuffer strb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch != '\n' && ch != '\r' && ch != '\t') {
                strb.append(ch);
            }
        }
        return strb.toString();
    }
}
