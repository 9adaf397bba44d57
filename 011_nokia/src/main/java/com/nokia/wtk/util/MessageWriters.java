package com.nokia.wtk.util;

import java.io.PrintStream;

/**
 * The message logs of the tools; a class implements this interface to write them by name.
 * Debug and detail messages show only in verbose (detail) mode.
 */
public interface MessageWriters {

    PrintStream SYSOUT = System.out;
    PrintStream SYSERR = System.err;

    /** The nokia.wtk.verbose setting. */
    boolean verbose = Trace.isVerbose();

    MessageLog DebugMsg = Trace.Debug;
    MessageLog WarnMsg = Trace.Warning;
    MessageLog ErrorMsg = Trace.Error;

    /** Fine-grained trace, on with nokia.wtk.detailTrace (or verbose). */
    MessageLog DetailMsg = new MessageLog() {
        public boolean isEnabled() {
            return Trace.isDetailTraceEnabled();
        }

        public void println(String message) {
            if (isEnabled()) {
                SYSOUT.println(message);
            }
        }

        public void printStackTrace(Throwable t) {
            if (isEnabled()) {
                t.printStackTrace(SYSOUT);
            }
        }
    };
}
