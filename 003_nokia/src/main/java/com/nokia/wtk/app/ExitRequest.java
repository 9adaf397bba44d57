package com.nokia.wtk.app;

/**
 * Asked before the application exits.
 */
public interface ExitRequest {
    /** Returns false to stop the exit. */
    boolean applicationExit();
}
