package com.nokia.wtk.http;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

import com.nokia.wtk.util.IOUtils;

/**
 * Reads the parts of a MIME multipart body (RFC 2046) one at a time, each as a URLresponse
 * with its headers and data.
 */
public class MultipartInputStream extends FilterInputStream {

    private final byte[] delimiter;
    private byte[] body;
    private int pos;

    /** @param boundary the boundary, without the leading "--" */
    public MultipartInputStream(InputStream in, byte[] boundary) {
        super(in);
        delimiter = new byte[boundary.length + 2];
        delimiter[0] = '-';
        delimiter[1] = '-';
        System.arraycopy(boundary, 0, delimiter, 2, boundary.length);
    }

    /** The boundary parameter of a Content-Type header, or null. */
    public static String getBoundaryString(HeaderList headers) {
        String type = (headers != null) ? headers.getHeaderValue("Content-Type") : null;
        if (type == null) {
            return null;
        }
        String[] params = type.split(";");
        for (int i = 1; i < params.length; i++) {
            String p = params[i].trim();
            if (p.regionMatches(true, 0, "boundary=", 0, 9)) {
                String b = p.substring(9).trim();
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return null;
    }

    private int find(int from) {
        outer:
        for (int i = from; i <= body.length - delimiter.length; i++) {
            for (int j = 0; j < delimiter.length; j++) {
                if (body[i + j] != delimiter[j]) {
                    continue outer;
                }
            }
            if (i == 0 || body[i - 1] == '\n') {
                return i;
            }
        }
        return -1;
    }

    /** The next part, or null after the last one or when the stream can't be read. */
    public URLresponse parseNextMessage() {
        try {
            return readNextMessage();
        } catch (IOException e) {
            return null;
        }
    }

    private URLresponse readNextMessage() throws IOException {
        if (body == null) {
            body = IOUtils.readStream(in);
            pos = find(0);
            if (pos < 0) {
                return null;
            }
        }
        if (pos < 0 || pos + delimiter.length + 1 < body.length
            && body[pos + delimiter.length] == '-' && body[pos + delimiter.length + 1] == '-') {
            return null;
        }
        // the rest of the delimiter line
        int start = pos + delimiter.length;
        while (start < body.length && body[start - 1] != '\n') {
            start++;
        }
        int next = find(start);
        int end = (next < 0) ? body.length : next;
        // the line break before the next delimiter belongs to it
        if (next >= 0 && end > start && body[end - 1] == '\n') {
            end--;
            if (end > start && body[end - 1] == '\r') {
                end--;
            }
        }
        int[] dataStart = new int[1];
        byte[] part = new byte[end - start];
        System.arraycopy(body, start, part, 0, part.length);
        String head = URLresponse.readHead(part, 0, dataStart);
        HeaderList headers;
        try {
            headers = new HeaderList(head);
        } catch (ParseException e) {
            throw new IOException("bad part header: " + e.getMessage());
        }
        byte[] data = new byte[part.length - dataStart[0]];
        System.arraycopy(part, dataStart[0], data, 0, data.length);
        pos = next;
        return new URLresponse(data, headers);
    }
}
