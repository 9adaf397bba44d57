/*
 * Sends each log record from FINEST up through SimpleDefaultFormatter to the supplied Writer,
 * flushing after each one. Write errors are dropped, and close and flush do nothing, so the caller
 * keeps ownership of the writer.
 */
package com.nokia.wtk.editor;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

class DefaultWriterHandler extends Handler {

    private Writer mWriter = null;


    public DefaultWriterHandler(Writer writer)
    {
        super();
        mWriter = writer;
        super.setFormatter(new SimpleDefaultFormatter());
        super.setLevel(Level.FINEST);
    }


    public void close()
    {
        // No-op
    }


    public void flush()
    {
        // No-op
    }


    public void publish(LogRecord record)
    {
        String message = super.getFormatter().format(record);
        try {
            mWriter.write(message);
            // The flush after each record means a message can be read from the writer as soon as
            // it is logged.
            mWriter.flush();
        } catch (IOException e) {
            // Ignore...
        }
    }
}
