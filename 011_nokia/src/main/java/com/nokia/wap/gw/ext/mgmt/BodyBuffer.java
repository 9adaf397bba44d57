/*
 * Servlet output stream that keeps the whole body in memory for BufferedHttpResponse.
 */
package com.nokia.wap.gw.ext.mgmt;

import java.io.ByteArrayOutputStream;

import javax.servlet.ServletOutputStream;

public class BodyBuffer extends ServletOutputStream {
	private Buffer buffer = new Buffer();

	public void write(int b) {
		buffer.write(b);
	}

	public void write(byte[] b, int off, int len) {
		buffer.write(b, off, len);
	}

	public int size() {
		return buffer.size();
	}

	/** The internal array; the body is its first size() bytes. */
	public byte[] getBuffer() {
		return buffer.array();
	}

	private static class Buffer extends ByteArrayOutputStream {
		byte[] array() {
			return buf;
		}
	}
}
