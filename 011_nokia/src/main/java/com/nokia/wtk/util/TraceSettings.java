package com.nokia.wtk.util;

/**
 * Trace settings shared by the classes that implement this interface.
 */
public interface TraceSettings {

    /** Whether tracing is on (the verbose setting). */
    boolean traceEnabled = Trace.isVerbose();

    /** Where traced throwables go. */
    TraceSink traceSink = Trace.debug;

    /** Error messages. */
    Channel errorTrace = new Channel(Trace.error);

    /**
     * Writes messages to a trace sink when that sink is enabled.
     */
    final class Channel {
        private final TraceSink sink;

        Channel(TraceSink sink) {
            this.sink = sink;
        }

        public void trace(String message) {
            if (sink.isEnabled()) {
                sink.print(message);
            }
        }
    }
}
