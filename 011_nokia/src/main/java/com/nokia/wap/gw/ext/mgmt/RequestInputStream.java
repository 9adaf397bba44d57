/*
 * Servlet input stream over a request body for WapServletRequest.
 */
package com.nokia.wap.gw.ext.mgmt;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletInputStream;

/**
 * Wraps a request body stream for a servlet; with no body (a null stream) it reads as empty, so
 * each read returns -1 and available returns 0 instead of failing.
 */
public class RequestInputStream extends ServletInputStream {
	private InputStream in;

	public RequestInputStream(InputStream in) {
		this.in = in;
	}

	public int read() throws IOException {
		return in == null ? -1 : in.read();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return in == null ? -1 : in.read(b, off, len);
	}

	public int available() throws IOException {
		return in == null ? 0 : in.available();
	}
}
