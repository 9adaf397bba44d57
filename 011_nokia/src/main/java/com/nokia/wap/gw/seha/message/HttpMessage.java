/*
 * Adds to the raw header and body storage a parsed header list, an error code with its own set
 * flag, and optional processing timestamps. Every method that replaces the raw bytes drops the
 * header list and clears the error flag. A HeaderList must therefore be set again after new
 * content is loaded, either with setHeaders or with readStreamWithHeaders. The Content-Type and
 * Content-Length accessors work on that list and do nothing, or return null, while it is unset.
 */
package com.nokia.wap.gw.seha.message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpMessage extends MessageBody implements Response {

    HeaderList headers = null;
    /**
     * The constructor replaces this default, so the timingEnabled value at construction time
     * decides the implementation for each instance.
     */
    protected Timings timings = new Timings();
    boolean errorSet = false;
    int errorCode = 0;

    public static boolean timingEnabled = false;

    public HttpMessage() {
        timings = (timingEnabled ? new Timings() : new NullTimings());
    }

    public void setHeaderAndBody(byte[] headerBytes, byte[] bodyBytes) {
        super.setHeaderAndBody(headerBytes,bodyBytes);
        // The old header list no longer matches the new bytes, so it is discarded. errorCode keeps
        // its value and only the flag is cleared.
        headers = null;
        errorSet = false;
    }

    public void readStream(InputStream is, boolean headersAvailable)
            throws IOException {
        super.readStream(is,headersAvailable);
        headers = null;
        errorSet = false;
    }

    public void readStreamWithHeaders(InputStream is, HeaderList headers)
        throws IOException {
        // Passing false reads no header bytes from the stream, so the header bytes become empty
        // and the supplied list is the only header data.
        super.readStream(is, false);
        this.headers = headers;
        errorSet = false;
    }

    public void setBodyOnly(byte[] bodyBytes) throws IOException {
        super.setBodyOnly(bodyBytes);
        headers = null;
        errorSet = false;
    }

    public void markTime() {
        timings.mark();
    }

    public String getTimingString() {
        return timings.describe();
    }

    public long getElapsedTime() {
        return timings.elapsed();
    }

    public long[] getTimestamps() {
        return timings.getTimestamps();
    }

    public HeaderList getHeadersObject() {
        return headers;
    }

    public void setHeaders(HeaderList headers) {
        this.headers = headers;
    }


    public int getLengthValue() {
        // Falls back to getStatusCode, which in MessageBody gives the current body size, when
        // there is no header list or no Content-Length header.
        if (headers == null) {
            return getStatusCode();
        } else {
            HttpHeader lengthHeader = getHeadersObject().getHeader("Content-Length");
            return lengthHeader == null ?
                getStatusCode() : lengthHeader.getIntValue();
        }
    }

    public synchronized void writeTo(OutputStream os) throws IOException {
        // The parsed list is written under its own label, ahead of the raw header and body dump
        // written by MessageBody.
        os.write(("HEADER_LIST").getBytes());
        os.write(("\r\n").getBytes());
        if (headers != null) {
            headers.write(os);
        }
        super.writeTo(os);
    }

    public void setContentLength(int contentLength) {
        if (headers == null) {
            return;
        }
        headers.setHeader(new HttpHeader("Content-Length",contentLength));
    }

    public String getContentType() {
        if (headers == null) {
            return  null;
        }
        return headers.getValue("Content-Type");
    }

    /** Get the content type, stripped of all parameters, e.g. "text/plain;charset=...
     * returns "text/plain"*/
    public String getMediaType() {
        String hdr = getContentType();
        if (hdr == null) {
            return null;
        }
        // Keeps only the value part returned by HeaderParser and lower-cases it, so callers can
        // compare the result against lower-case media types.
        String mediaType = HeaderParser.parseHeaderValue(hdr).getValue();
        return mediaType.toLowerCase();
    }


    public void setContentType(String contentTypeValue) {
        if (headers == null) {
            return;
        }
        headers.setHeader(new HttpHeader("Content-Type",contentTypeValue));
    }

    public String getReasonPhrase() {
        return null;
    }

    /** Only a response (Response2) has a status to set. */
    public void setStatusCode(int i) {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode( int errorCode ) {
        // The flag is tracked apart from the value, so hasErrorCode can be true while the code is
        // 0.
        errorSet = true;
        this.errorCode = errorCode;
    }
    
    public void setDefaultErrorCode() {
        errorSet = true;
        errorCode = 17;
    }
    
    public boolean hasErrorCode() {
        return errorSet;
    }
    
    public void clearErrorCode() {
        errorSet = false;
        errorCode = 0;
    }
    
    public void stripContentTypeParams() {
        String contentType = getContentType();
        if (contentType != null) {
            // Cuts the value at the first comma; a comma at position 0, or no comma at all, leaves
            // it unchanged. Example: "a/b,c" becomes "a/b".
            int index = contentType.indexOf(",");
            if (index > 0) {
                contentType = contentType.substring(0,index);
                setContentType(contentType);
            }
        }
    }
    
    /**
     * Records up to seven millisecond timestamps; marks after the seventh are ignored.
     */
    private class Timings {
        private static final int MAX_TIMESTAMPS = 7;
        private long[] timestamps = new long[MAX_TIMESTAMPS];
        private int count = 0;

        public synchronized void mark() {
            if (count < MAX_TIMESTAMPS) {
                timestamps[count++] = System.currentTimeMillis();
            }
        }

        public synchronized long elapsed() {
            return (count > 0) ?
                (timestamps[count-1] - timestamps[0]) : 0L;
        }

        public synchronized long[] getTimestamps() {
            // Returns the internal seven-slot array itself, so unused slots read 0 and later marks
            // show through to callers.
            return timestamps;
        }

        public synchronized String describe() {
            StringBuffer buffer = new StringBuffer(50); 
            long first = 0L;
            long last = 0L;
            if (count > 0) {
                first = timestamps[0];
                last = first;
                // Appends the gaps between consecutive marks joined by '+', then the total.
                // Example: marks at 100, 130 and 180 give "30+50=80". A single mark gives "=0" and
                // no marks give an empty string.
                for (int i = 1; i < count; i++) {
                    long nextLast = timestamps[i];
                    if (i > 1) {
                        buffer.append("+");
                    }
                    buffer.append(nextLast-last);
                    last = nextLast;
                }
                buffer.append("=" + (last-first));
            }
            return buffer.toString();
        }
    }

    /**
     * Used when timing is off. Marks are dropped, elapsed is -1 and describe is null, while
     * getTimestamps still returns the inherited all-zero array.
     */
    private class NullTimings extends Timings {
        public void mark() {}
        public long elapsed() {
            return -1L;
        }
        public String describe() {
            return null;
        }
    }
}
