package com.nokia.wtk.util;

/**
 * A destination for trace and log messages.
 */
public interface MessageLog {

    /** Whether messages written here are shown at all. */
    boolean isEnabled();

    void println(String message);

    void printStackTrace(Throwable t);
}
