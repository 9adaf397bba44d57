package com.nokia.comm.wap.wps;

import java.io.ByteArrayOutputStream;

/**
 * WSP header codec (WAP-230 section 8.4) for the header text of multipart entries and push
 * messages: "Name: value" lines, CRLF-separated. With OPT_NONE the Content-Type value comes
 * first without a field code, as in a multipart entry; with OPT_CONTENT_TYPE_FIRST every header,
 * Content-Type first, is written as a field. Content types are written as text with untyped
 * parameters; other headers as application headers (token-text name, text-string value).
 */
public class HeaderCodec {
    public static final int OPT_NONE = 0;
    public static final int OPT_CONTENT_TYPE_FIRST = 1;

    private static final int FIELD_CONTENT_TYPE = 0x11;

    public byte[] encode(String headers, int options) throws WpsException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String contentType = null;
        StringBuffer rest = new StringBuffer();
        String[] lines = headers.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.length() == 0) {
                continue;
            }
            int colon = line.indexOf(':');
            if (colon <= 0) {
                throw new WpsException("Malformed header line: " + line);
            }
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (name.equalsIgnoreCase("Content-Type") && contentType == null) {
                contentType = value;
            } else {
                rest.append(name).append('\u0000').append(value).append('\u0000');
            }
        }
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        if (options == OPT_CONTENT_TYPE_FIRST) {
            out.write(0x80 | FIELD_CONTENT_TYPE);
        }
        writeContentType(out, contentType);
        byte[] b = rest.toString().getBytes();
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    public String decode(byte[] data, int options) throws WpsException {
        int[] pos = {0};
        StringBuffer text = new StringBuffer();
        if (options == OPT_NONE) {
            text.append("Content-Type: ").append(readContentType(data, pos)).append("\r\n");
        }
        while (pos[0] < data.length) {
            int b = data[pos[0]] & 0xFF;
            if (b == (0x80 | FIELD_CONTENT_TYPE)) {
                pos[0]++;
                text.append("Content-Type: ").append(readContentType(data, pos)).append("\r\n");
            } else if (b >= 32 && b < 128) {
                String name = readText(data, pos);
                text.append(name).append(": ").append(readText(data, pos)).append("\r\n");
            } else {
                throw new WpsException("Unsupported header field code 0x" + Integer.toHexString(b));
            }
        }
        return text.toString();
    }

    private static void writeContentType(ByteArrayOutputStream out, String contentType) {
        String[] parts = contentType.split(";");
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        writeText(value, parts[0].trim());
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i].trim();
            int eq = param.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            writeText(value, param.substring(0, eq).trim());
            String v = param.substring(eq + 1).trim();
            if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) {
                v = v.substring(1, v.length() - 1);
            }
            writeText(value, v);
        }
        byte[] b = value.toByteArray();
        if (parts.length > 1) {
            // General-form: Value-length, then the media type and its parameters
            if (b.length <= 30) {
                out.write(b.length);
            } else {
                out.write(31);
                writeUintvar(out, b.length);
            }
        }
        out.write(b, 0, b.length);
    }

    private static String readContentType(byte[] data, int[] pos) throws WpsException {
        if (pos[0] >= data.length) {
            throw new WpsException("Missing content type");
        }
        int b = data[pos[0]] & 0xFF;
        if (b >= 0x80) {
            throw new WpsException("Well-known content type 0x" + Integer.toHexString(b) + " not supported");
        }
        if (b >= 32) {
            return readText(data, pos);
        }
        pos[0]++;
        int length = b;
        if (b == 31) {
            length = readUintvar(data, pos);
        }
        int end = pos[0] + length;
        if (end > data.length) {
            throw new WpsException("Content type runs past the headers");
        }
        StringBuffer type = new StringBuffer(readText(data, pos));
        while (pos[0] < end) {
            String name = readText(data, pos);
            type.append("; ").append(name).append('=').append(readText(data, pos));
        }
        return type.toString();
    }

    private static void writeText(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes();
        if (b.length > 0 && (b[0] & 0xFF) >= 0x80) {
            out.write(0x7F); // Quote
        }
        out.write(b, 0, b.length);
        out.write(0);
    }

    private static String readText(byte[] data, int[] pos) throws WpsException {
        int start = pos[0];
        if (start < data.length && (data[start] & 0xFF) == 0x7F) {
            start++;
        }
        int end = start;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        if (end >= data.length) {
            throw new WpsException("Unterminated text string");
        }
        pos[0] = end + 1;
        return new String(data, start, end - start);
    }

    private static void writeUintvar(ByteArrayOutputStream out, int value) {
        int shift = 28;
        while (shift > 0 && (value >>> shift) == 0) {
            shift -= 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write(((value >>> shift) & 0x7F) | 0x80);
        }
        out.write(value & 0x7F);
    }

    private static int readUintvar(byte[] data, int[] pos) throws WpsException {
        int value = 0;
        int b;
        do {
            if (pos[0] >= data.length) {
                throw new WpsException("Truncated length");
            }
            b = data[pos[0]++] & 0xFF;
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }
}
