package com.nokia.wtk.device.plugin.util;

import com.nokia.wtk.device.DeviceMessageHandler;

import java.io.IOException;
import java.io.Writer;

/**
 * Whenever DeviceWriter is used, an abstract method (println) handles the details.
 * DeviceWriter takes lines of text printed to an I/O stream
 * and passes them on line by line.
 */
public abstract class DeviceWriter extends Writer {

    /**
     * seenCR records that a carriage return was the last character read. The buffer
     * holds the current unfinished line and is created on first use.
     */
    private boolean         closed  = false;
    private boolean         seenCR  = false;
    private StringBuffer    buffer  = null;

    /**
     * Sole constructor
     */
    protected DeviceWriter() {
    }

    /**
     * Write characters.  Since this class can only deal with strings,
     * the characters are accumulated in a buffer.  Once a line terminator
     * is met, the contents of the buffer are yielded.
     *
     * @param chars  array read characters from
     * @param offset offset in chars to start reading 
     * @param count  number of characters to read
     * @exception IOException if the stream is closed
     */
    public void write(char[] chars, int offset, int count) throws IOException {
        if (closed) {
            throw new IOException("stream closed");
        }

        // A count of zero or less writes nothing. Indexes outside chars raise
        // ArrayIndexOutOfBoundsException partway through, after earlier characters have been
        // handled.
        if (count > 0) {
            for (int i = 0; i < count; ++i) {

                char c = chars[offset + i];
                // LF, CR and CR LF each end a line, so "a\r\nb\n" yields "a" then "b", and
                // "a\rb\r" yields "a" then "b".
                switch ((int) c) {
                    case '\n':
                        if (!seenCR) {
                            flushBuffer();
                        }
                        seenCR = false;
                        break;

                    case '\r':
                        flushBuffer();
                        seenCR = true;
                        break;

                    default:
                        seenCR = false;
                        if (buffer == null) {
                            buffer = new StringBuffer();
                        }
                        buffer.append(c);
                        break;
                }
            }
        }
    }

    /**
     * Does nothing; lines are yielded as they complete.
     */
    public void flush() throws IOException {
    }

    /**
     * Closes the stream. This method yields any buffered text.
     *
     * @see #println
     * @exception IOException If an I/O error occurs
     */
    public void close() throws IOException {
        // Closing twice is harmless. The final unterminated line is emitted only if it is
        // non-empty, and later writes throw.
        if (!closed) {
            closed = true;
            if (buffer != null) {
                if (buffer.length() > 0) {
                    println(buffer.toString());
                }
                buffer = null;
            }
        }
    }

    /**
     * An empty line still produces println(""), so blank lines in the stream are preserved. The
     * buffer is cleared and reused instead of reallocated.
     */
    private void flushBuffer() {
        if (buffer != null && buffer.length() > 0) {
            println(buffer.toString());
            buffer.setLength(0);
        } else {
            println("");
        }
    }

    /**
     * A chunk of the stream has accumulated
     *
     * @param text the accumulated text in the single line of the stream
     */
    protected abstract void println(String text);

    /**
     * Whenever Device debug writer is set, data read is supplied to DeviceMessageHandler.debug
     *
     * @see DeviceMessageHandler#debug
     */
    public static class Debug extends DeviceWriter {
        private DeviceMessageHandler handler;

        /**
         * Create a new debug writer.
         */
        public Debug(DeviceMessageHandler handler) {
            // A null handler is rejected here instead of failing at the first completed line.
            if (handler == null) {
                throw new NullPointerException();
            }
            this.handler = handler;
        }

        protected void println(String text) {
            handler.debug(text, null);
        }
    }

    /**
     * Whenever Device warning writer is set, data read is supplied to DeviceMessageHandler.warning
     *
     * @see DeviceMessageHandler#warning
     */
    public static class Warning extends DeviceWriter {
        private DeviceMessageHandler handler;

        /**
         * Create a new warning writer.
         */
        public Warning(DeviceMessageHandler handler) {
            if (handler == null) {
                throw new NullPointerException();
            }
            this.handler = handler;
        }

        protected void println(String text) {
            handler.warning(text, null);
        }
    }

    /**
     * Whenever Device error writer is set, data read is supplied to DeviceMessageHandler.error
     *
     * @see DeviceMessageHandler#error
     */
    public static class Error extends DeviceWriter {
        private DeviceMessageHandler handler;

        /**
         * Create a new error writer.
         */
        public Error(DeviceMessageHandler handler) {
            if (handler == null) {
                throw new NullPointerException();
            }
            this.handler = handler;
        }

        protected void println(String text) {
            handler.error(text, null);
        }
    }
}
