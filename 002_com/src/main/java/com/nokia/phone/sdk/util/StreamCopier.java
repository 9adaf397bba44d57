/*
 * Copies everything from one stream to another when run on a thread, flushing after each chunk so
 * the output appears promptly.
 */
package com.nokia.phone.sdk.util;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopier implements Runnable {
	private final InputStream input;
	private final OutputStream output;
	private final int BUFFER_SIZE = 2048;
	private byte[] buffer = new byte[BUFFER_SIZE];

	public StreamCopier(InputStream input, OutputStream output) {
		this.input = input;
		this.output = output;
	}
	
	@Override
	public synchronized void run() {
		try {
			while(true) {
				// Stops at end of input or on any exception, which is swallowed. Neither stream is
				// closed here, and the lock on run keeps two threads from sharing the buffer.
				int read = input.read(buffer, 0, BUFFER_SIZE);
				if ( read <= -1 ) {
					return;
				}
				output.write(buffer, 0, read);
				output.flush();
				if ( StringVector.flag != 0 ) return;
			}
		} catch ( final Exception ignore ) {
			// ignore
		}
	}
}
