package com.nokia.wtk.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;

import com.nokia.wtk.util.IOUtils;

/**
 * A response to a URL request, or a stored one: its headers and its data. A stored response
 * is a file of header lines, an empty line and the data; an HTTP status line at the top is
 * skipped.
 */
public class URLresponse {

    private byte[] data;
    private HeaderList headers;
    private URL url;

    public URLresponse() {
        this(null, new HeaderList());
    }

    public URLresponse(byte[] data, HeaderList headers) {
        this.data = data;
        this.headers = headers;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public InputStream getDataStream() {
        return new ByteArrayInputStream(data != null ? data : new byte[0]);
    }

    public HeaderList getHeaders() {
        return headers;
    }

    public void setHeaders(HeaderList headers) {
        this.headers = headers;
    }

    public URL getURL() {
        return url;
    }

    public void setURL(URL url) {
        this.url = url;
    }

    /** The Content-Type value, parameters included; null if there is none. */
    public String getType() {
        return (headers != null) ? headers.getHeaderValue("Content-Type") : null;
    }

    /** The media type of the Content-Type, lower case, without parameters; null if none. */
    public String getMimeType() {
        String type = getType();
        if (type == null) {
            return null;
        }
        int semi = type.indexOf(';');
        return ((semi >= 0) ? type.substring(0, semi) : type).trim().toLowerCase();
    }

    public String getHeaderValue(String name) {
        return (headers != null) ? headers.getHeaderValue(name) : null;
    }

    public void appendHeader(Header h) {
        if (headers == null) {
            headers = new HeaderList();
        }
        headers.append(h);
    }

    public void replaceHeader(Header h) {
        if (headers == null) {
            headers = new HeaderList();
        }
        headers.replace(h);
    }

    /** Sets the Content-Type, keeping its parameters. */
    public void setMimeType(String type) {
        String old = getType();
        int semi = (old != null) ? old.indexOf(';') : -1;
        replaceHeader(new Header("Content-Type", (semi >= 0) ? type + old.substring(semi) : type));
    }

    /** The charset parameter of the Content-Type, or null. */
    public String getEncoding() {
        String type = getType();
        int i = (type != null) ? type.toLowerCase().indexOf("charset=") : -1;
        if (i < 0) {
            return null;
        }
        String cs = type.substring(i + 8).split(";")[0].trim();
        return cs.replace("\"", "");
    }

    /** Sets the charset parameter of the Content-Type. */
    public void setCharSet(String charset) {
        String type = getType();
        if (type == null) {
            return;
        }
        String[] parts = type.split(";");
        StringBuffer b = new StringBuffer(parts[0].trim());
        for (int i = 1; i < parts.length; i++) {
            if (!parts[i].trim().toLowerCase().startsWith("charset=")) {
                b.append("; ").append(parts[i].trim());
            }
        }
        replaceHeader(new Header("Content-Type", b.append("; charset=").append(charset).toString()));
    }

    /** Writes this response as readFile reads it: the header lines, an empty line, the data. */
    public void writeFile(String fileName) throws IOException {
        java.io.FileOutputStream out = new java.io.FileOutputStream(fileName);
        try {
            out.write(((headers != null) ? headers.toString() : "").getBytes("ISO-8859-1"));
            out.write("\r\n".getBytes("ISO-8859-1"));
            if (data != null) {
                out.write(data);
            }
        } finally {
            out.close();
        }
    }

    public static URLresponse readFile(String fileName) throws IOException {
        return readFile(fileName, null);
    }

    /** Reads a stored response into into (a new one when null) and returns it. */
    public static URLresponse readFile(String fileName, URLresponse into) throws IOException {
        InputStream in = new FileInputStream(fileName);
        try {
            return readFile(in, into);
        } finally {
            in.close();
        }
    }

    /** Reads a stored response from a stream into into (a new one when null) and returns it. */
    public static URLresponse readFile(InputStream in, URLresponse into) throws IOException {
        byte[] all = IOUtils.readStream(in);
        int[] body = new int[1];
        String head = readHead(all, 0, body);
        if (head.startsWith("HTTP/")) {
            head = head.substring(head.indexOf('\n') + 1);
        }
        URLresponse r = (into != null) ? into : new URLresponse();
        try {
            r.setHeaders(new HeaderList(head));
        } catch (ParseException e) {
            throw new IOException("bad header at " + e.getErrorOffset() + ": " + e.getMessage());
        }
        byte[] data = new byte[all.length - body[0]];
        System.arraycopy(all, body[0], data, 0, data.length);
        r.setData(data);
        return r;
    }

    /**
     * The header text from offset up to the first empty line (CRLF or LF); body[0] is set to
     * where the data after that line begins (the end, when there is no empty line).
     */
    static String readHead(byte[] bytes, int offset, int[] body) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int lineStart = offset;
        int i = offset;
        body[0] = bytes.length;
        while (i < bytes.length) {
            if (bytes[i] == '\n') {
                int len = i - lineStart;
                if (len > 0 && bytes[i - 1] == '\r') {
                    len--;
                }
                if (len == 0) {
                    body[0] = i + 1;
                    break;
                }
                head.write(bytes, lineStart, i + 1 - lineStart);
                lineStart = i + 1;
            }
            i++;
        }
        if (i >= bytes.length && lineStart < bytes.length) {
            head.write(bytes, lineStart, bytes.length - lineStart);
        }
        return head.toString("ISO-8859-1");
    }
}
