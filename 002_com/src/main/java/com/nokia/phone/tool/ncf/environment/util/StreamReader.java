package com.nokia.phone.tool.ncf.environment.util;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Thread for stream reading Class.
 */
public class StreamReader implements Runnable {

    private final int BUFFER_SIZE = 2048;
    private final InputStream input;
    private final OutputStream output;
    /**
     * The buffer belongs to the instance, and run is synchronized so two threads running it do not
     * share it at once.
     */
    private byte[] buffer = new byte[BUFFER_SIZE];

    /**
     * Constructor.
     * @param in InputStream to read
     * @param out OutputStream to write
     */
    public StreamReader(final InputStream in, final OutputStream out) {
        input = in;
        output = out;
    }

    /**
     * Implements run method for thread.
     */
    public synchronized void run() {
        try {
            int curRetVal = 0;
            while (true) {
            	curRetVal = input.read(buffer, 0, BUFFER_SIZE);
                // Only end of stream stops the loop. A zero-byte read writes nothing and reads
                // again.
                if (curRetVal <= -1) {
                    break;
                }
                output.write(buffer, 0, curRetVal);
                // Each chunk is flushed at once so output appears as soon as it is read.
                output.flush();
            }
        }
        catch (Exception e) {
        	// Any exception ends copying silently, and neither stream is closed here.
        	return;

        }
    }

}
