/*
 * Stores a message's raw header bytes and its body, and supplies the body as a stream or as bytes.
 * bodyStream holds the body, and buffer is a second pooled buffer that getEntity hands out for
 * writing a new body. Once handed out (marked reusable), buffer counts as the body for
 * getBodyBytes, getStatusCode and writeTo. swapBuffer then promotes it to bodyStream and takes a
 * fresh spare. Each way of loading content takes a new spare from the two-buffer pool.
 */
package com.nokia.wap.gw.seha.message;

import com.nokia.wap.gw.common.HexDumpEncoder;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
	<b>MessageBody holds the header bytes and the body of an HTTP message</b>.
	<p>The MessageBody class implements Body by providing stream and byte access
	to its buffers and by writing its header and body to an OutputStream.
*/
public class MessageBody implements Body {

	byte[] headerBytes = null; // The HTTP header byte representation
    private BufferPool pool = new BufferPool();
    private PooledBuffer buffer = null;
    private BufferInputStream bodyStream = null;


    /**
		<code>setHeaderAndBody</code> sets the HTTP message's header and
		body bytes.
		@param headerBytes the header bytes to send with the message
		@param bodyBytes the body bytes to send as the message body
	*/
	public void setHeaderAndBody(byte[] headerBytes, byte[] bodyBytes) {
		this.headerBytes = headerBytes;
		bodyStream = new BufferInputStream(bodyBytes);
		// Sizes the spare to at least the body length, enlarging the pool slot when it is too
		// small.
		buffer = pool.bufferOfSize(bodyBytes.length);
	}

	/**
		<code>readStream</code> reads the request in from the specified
		InputStream.
		@param stream the source InputStream
		@param headersAvailable if <code>true</code> read the header first
	*/
	public void readStream(InputStream stream, boolean headersAvailable)
			throws IOException {
		headerBytes = headersAvailable ?
                HeaderParser.readHeaderBytes(stream) : new byte[0];
		bodyStream = readBody(stream);
		// readBody already took one pool buffer to hold the body, so this takes the other one as
		// the spare.
		buffer = pool.nextBuffer();
	}

    /**
     * <code>setBodyOnly</code> sets just the body and sets header bytes
     * to empty. Doesn't verify that there are any headers in the body.
     */
    public void setBodyOnly(byte[] bodyBytes) throws IOException {
        headerBytes = new byte[0];
        bodyStream = new BufferInputStream(bodyBytes);
        buffer = pool.nextBuffer();
    }

    /**
     * Replaces the message body, but leaves the headers as is.
     */
    public void replaceBody(byte[] bodyBytes) {
        bodyStream = new BufferInputStream(bodyBytes);
        buffer = pool.nextBuffer();
    }

    private BufferInputStream readBody(InputStream stream) throws IOException {
        // available() only sizes the buffer; the loop still reads single bytes until the end of
        // the stream.
        PooledBuffer pool = this.pool.bufferOfSize(stream.available());
        int b = -1;
        while ((b = stream.read()) != -1) {
            pool.write(b);
        }
        return new BufferInputStream(pool);
    }

    public void swapBuffer() {
        // A buffer handed out by getEntity becomes the new body. Otherwise nothing was written, so
        // the existing body stream is reset and the spare emptied.
        if (buffer.isReusable()) {
            bodyStream = new BufferInputStream(buffer);
            buffer = pool.nextBuffer();
        } else {
            bodyStream.reset();
            buffer.reset();
        }
    }

    /**
         <code>getBodyBytes</code> returns the bytes of the body.
         @returns the body bytes
     */
    public final byte[] getBodyBytes() {
        return buffer.isReusable() ?
            buffer.toByteArray() : bodyStream.copyBytes();
    }

    public int getStatusCode() {
        // Gives the body size in bytes, choosing its source by the same rule as getBodyBytes.
        return buffer.isReusable() ? buffer.size() : bodyStream.length();
    }
    
    /**
		<code>getHeaderBytes</code> returns the bytes of the header.
		@returns the header bytes
	*/
	public byte[] getHeaderBytes() {
		return headerBytes;
	}

    public void setBytes(byte[] bytes) {
        headerBytes = bytes;
    }

	/**
		<code>openStream</code> returns the body input stream.
		@returns the body as an input stream.
	*/
	public InputStream openStream() throws IOException {
        // Returns the shared stream itself, not a new one, so reads by one caller advance it for
        // every caller.
        return bodyStream;
	}

    /**
     * <code>getEntity</code> marks the buffer as holding the body and
     * returns it.
     * @return the PooledBuffer for the body bytes
     * @throws IOException
     */
    public PooledBuffer getEntity() throws IOException {
        // From here on the buffer counts as the body in getBodyBytes, getStatusCode and writeTo,
        // even before anything is written to it.
        buffer.setReusable(true);
        return buffer;
    }

    /**
     * <code>close</code> resets all of the buffers for re-use.
     */
    public void close() {
        bodyStream.reset();
        buffer.reset();
        buffer.setReusable(false);
    }

	/**
		<code>writeTo</code> writes the encoded header bytes and body bytes,
		each after its own label, to the specified stream.
		@throws IOException
	*/
	public synchronized void writeTo(OutputStream os) throws IOException {
		HexDumpEncoder hde = new HexDumpEncoder();
		os.write(("HEADERS").getBytes());
		os.write(("\r\n").getBytes());
		byte[] headers = getHeaderBytes();
		if (headers != null) {
			// Null header bytes are skipped, but both labels are always written.
			hde.encodeStream(headers,os);
		}
		os.write(("\r\n").getBytes());
		os.write(("CONTENT").getBytes());
		os.write(("\r\n").getBytes());
        if (buffer != null && buffer.isReusable()) {
            hde.encodeStream(buffer.toByteArray(),os);
        } else if (bodyStream != null) {
            hde.encodeStream(bodyStream.copyBytes(), os);
		}
	}
}
