/*
 * Every entry is one line, "LEVEL: message", written by write; the fatal and logException forms
 * put the source object and method name before the message. The Throwable forms differ in what
 * they add: warning and fatal add the throwable's own text, while logException prints its full
 * stack trace.
 */
package com.nokia.phone.sdk.concept.util;

/**
 * Log of the concept simulator: each entry goes to the standard error stream with its level.
 */
public class Log {

    public static void debug(String message) {
        write("DEBUG", message);
    }

    public static void info(String message) {
        write("INFO", message);
    }

    public static void warning(String message) {
        write("WARNING", message);
    }

    public static void warning(Throwable t, String message) {
        // Only the throwable's text is added, with no stack trace, e.g. "WARNING: not read:
        // java.io.IOException: closed".
        write("WARNING", message + ": " + t);
    }

    public static void fatal(Object source, String method, String message) {
        write("FATAL", source + " " + method + ": " + message);
    }

    public static void fatal(Throwable t, Object source, String method, String message) {
        write("FATAL", source + " " + method + ": " + message + ": " + t);
    }

    public static void logException(Throwable t, Object source, String method, String message) {
        write("ERROR", source + " " + method + ": " + message);
        // The stack trace follows the ERROR line on the same error stream.
        t.printStackTrace();
    }

    private static void write(String level, String message) {
        System.err.println(level + ": " + message);
    }
}
