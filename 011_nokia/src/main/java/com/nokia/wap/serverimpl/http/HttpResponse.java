/*
 * Mutable result of one HTTP request that the handler chain fills in. It holds the status and
 * code, the header block, the URL and expiry of the data, the output stream for the body, and
 * done, sent and aborted flags. setHeaderBlock drops everything up to the first newline; with no
 * newline, indexOf gives -1, the start becomes 0, and the whole string is kept. Setters are
 * protected or package-private, so only this package and subclasses change the state, while
 * readers use public getters.
 */
package com.nokia.wap.serverimpl.http;

import java.io.OutputStream;

/**
 * HTTP response object.
 */
public class HttpResponse {
	private boolean done = false;

	private int code = 0;
	private int status = 0;
	
	private OutputStream output = null;

	private boolean aborted = false;
	private boolean sent = false;
	
	/**
	 * Empty rather than null until set, so getHeaderBlock never returns null.
	 */
	private String headerBlock = "";
	
	/**
	 * URL where the data was fetched from.
	 */
	private String url = null;
	/**
	 * The expiration time of the response data.
	 */
	private long expiry = Long.MAX_VALUE;
	
	/**
	 * Marks that this response is finished.
	 */
	public void markDone() {
		done = true;
	}
	
	/**
	 * Tells whether or not this response is finished.
	 */
	protected boolean isDone() {
		return done;
	}
	
	/**
	 * Stores a reference to the OutputStream which this response needs to write
	 * the input content into.
	 * 
	 * @param	outStream		where to write the data
	 */
	public void setOutput(OutputStream outStream) {
		// Replacing the stream does not close the old one; RedirectHandler swaps in a fresh buffer
		// between passes.
		output = outStream;
	}
	
	/**
	 * Aborts this response
	 */
	protected void abort() {
		aborted = true;
	}
	/**
	 * Tells whether or not this response was aborted.
	 */
	public boolean isAborted() {
		return aborted;
	}

	/**
	 * Sets that the response has been successfully sent to the client.
	 */
	protected void markSent() {
		sent = true;
	}
	/**
	 * Tells whether or not this response has been successfully sent.
	 */
	public boolean isSent() {
		return sent;
	}
	
	
	/**
	 * Returns the code.
	 * @return int
	 */
	public int getCode() {
		return code;
	}

	/**
	 * Sets the code.
	 * @param targetCode
	 */
	protected void setCode(int targetCode) {
		code = targetCode;
	}
	
	/**
	 * Returns the status.
	 * @return int
	 */
	public int getStatus() {
		// RedirectHandler reads this to decide whether to follow a redirect; it is 0 until a
		// handler sets it.
		return status;
	}

	/**
	 * Sets the status.
	 * @param targetStatus
	 */
	protected void setStatus(int targetStatus) {
		status = targetStatus;
	}
	

	// Access

	/**
	 * Returns the OutputStream where to put the data
	 * @return OutputStream
	 */
	public OutputStream getOutput() {
		return output;
	}

	// Access
	/**
	 * Tells whether or not the response has an OutputStream where to put the data.
	 * @return boolean
	 */
	public boolean hasOutput() {
		return output != null;
	}

	/**
	 * Sets the header block of the response.
	 * 
	 * @param	info	Header block of the HTTP conversation
	 */
	protected void setHeaderBlock(String info) {
		// Remove the first line.
		headerBlock = info.substring(info.indexOf("\n")+1);
	}
	/**
	 * Gets the header block of the response.
	 * 
	 * @return the current headerBlock
	 */
	public String getHeaderBlock() {
		return headerBlock;
	}

	/**
	 * Sets the url of the data as fetched
	 * 
	 * @param	url where data came from
	 */
	void setUrl(String url) {
		// Package-private; RedirectHandler sets it after each followed redirect.
		this.url = url;
	}
	/**
	 * Returns the url where data came from
	 * 
	 * @return	url where data came from
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the data Expiry time of the response content stored here.
	 * 
	 * @param	expiry time at which the data cached should expire.
	 */
	void setExpiry(long expiry) {
		// Defaults to Long.MAX_VALUE when never set.
		this.expiry = expiry;
	}
	/**
	 * Returns the Expiry time of the response content stored here.
	 * 
	 * @return	expiry time at which the data cached should expire.
	 */
	long getExpiry() {
		return expiry;
	}
	
}
