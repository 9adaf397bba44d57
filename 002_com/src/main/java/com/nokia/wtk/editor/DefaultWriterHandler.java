/*
 * Formats each log record with a SimpleDefaultFormatter and writes it straight to the given
 * Writer; close and flush do nothing.
 */
package com.nokia.wtk.editor;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

class DefaultWriterHandler extends Handler {
    private Writer mWriter = null;

    public DefaultWriterHandler(Writer out) {
        super();
        mWriter = out;
        super.setFormatter(new SimpleDefaultFormatter());
        // FINEST lets records of every standard level through this handler.
        super.setLevel(Level.FINEST);
    }

    public void close() {
    }

    public void flush() {
    }

    public void publish(LogRecord record) {
        Formatter formatter = super.getFormatter();
        String msg = formatter.format(record);
        try {
            mWriter.write(msg);
            // Flushes after each record, since this handler's own flush() is empty.
            mWriter.flush();
        } catch (java.io.IOException e) {
        }
    }
}
