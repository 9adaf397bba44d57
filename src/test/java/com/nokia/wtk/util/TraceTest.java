/*
 * Checks that a MessageLog installed with Trace.setErrorLog receives error output written through
 * both Trace.Error and MessageWriters.ErrorMsg, and stops receiving it once the previous log is
 * restored.
 */
package com.nokia.wtk.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TraceTest {

    /** As the simulator's error dialog does: take over the error log, and give it back. */
    @Test
    public void errorLogCanBeTakenOverAndRestored() {
        final List seen = new ArrayList();
        MessageLog dialogLog = new MessageLog() {
            public boolean isEnabled() {
                return true;
            }
            public void println(String message) {
                seen.add(message);
            }
            public void printStackTrace(Throwable t) {
                seen.add(t.getMessage());
            }
        };
        MessageLog previous = Trace.setErrorLog(dialogLog);
        try {
            Trace.Error.println("gateway unreachable");
            MessageWriters.ErrorMsg.printStackTrace(new Exception("bad response"));
        } finally {
            // Restoring in finally keeps a failed write from leaving the test's log installed for
            // later tests.
            Trace.setErrorLog(previous);
        }
        Trace.Error.println("after");
        // The list has no "after" because that line was written once the previous log was back.
        assertEquals("[gateway unreachable, bad response]", seen.toString());
    }
}
