package com.nokia.wtk.http;

import java.text.ParseException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An ordered list of headers, as in an HTTP or MIME message. Names compare without regard to
 * case. The text form is one "Name: value" line per header, lines ended by CRLF.
 */
public class HeaderList {

    private final Vector headers = new Vector();

    public HeaderList() {
    }

    /**
     * Parses header lines; a line that starts with a space or tab continues the header before
     * it. Parsing stops at an empty line.
     * @throws ParseException for a line with no colon, or a continuation with no header before it
     */
    public HeaderList(String text) throws ParseException {
        int offset = 0;
        Header last = null;
        while (offset < text.length()) {
            int end = text.indexOf('\n', offset);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(offset, end);
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            if (line.length() == 0) {
                break;
            }
            if (line.charAt(0) == ' ' || line.charAt(0) == '\t') {
                if (last == null) {
                    throw new ParseException("continuation without a header", offset);
                }
                last.setValue(last.getValue() + ' ' + line.trim());
            } else {
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    throw new ParseException("no header name: " + line, offset);
                }
                last = new Header(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                headers.addElement(last);
            }
            offset = end + 1;
        }
    }

    public int size() {
        return headers.size();
    }

    /** The headers (Header), in order. */
    public Enumeration elements() {
        return headers.elements();
    }

    public Header getHeader(int index) {
        return (Header) headers.elementAt(index);
    }

    /** The first header of that name, or null. */
    public Header getHeader(String name) {
        int i = indexOf(name);
        return (i >= 0) ? getHeader(i) : null;
    }

    /** The value of the first header of that name, or null. */
    public String getHeaderValue(String name) {
        Header h = getHeader(name);
        return (h != null) ? h.getValue() : null;
    }

    private int indexOf(String name) {
        for (int i = 0; i < headers.size(); i++) {
            if (getHeader(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    public void append(Header header) {
        headers.addElement(header);
    }

    public void prepend(Header header) {
        headers.insertElementAt(header, 0);
    }

    /** Puts the header in place of the first one of its name, or at the end. */
    public void replace(Header header) {
        int i = indexOf(header.getName());
        if (i >= 0) {
            headers.setElementAt(header, i);
        } else {
            headers.addElement(header);
        }
    }

    /** Removes every header of that name; returns whether there was one. */
    public boolean remove(String name) {
        boolean found = false;
        for (int i; (i = indexOf(name)) >= 0; found = true) {
            headers.removeElementAt(i);
        }
        return found;
    }

    /** A copy whose values have non-ASCII text as RFC 2047 quoted-printable words. */
    public HeaderList encodeQP() {
        HeaderList copy = new HeaderList();
        for (int i = 0; i < size(); i++) {
            Header h = getHeader(i);
            copy.append(new Header(h.getName(), HeaderCharEncoding.encodeQP(h.getValue())));
        }
        return copy;
    }

    /** A copy whose values have RFC 2047 encoded words decoded. */
    public HeaderList decode() {
        HeaderList copy = new HeaderList();
        for (int i = 0; i < size(); i++) {
            Header h = getHeader(i);
            copy.append(new Header(h.getName(), HeaderCharEncoding.decode(h.getValue())));
        }
        return copy;
    }

    /** The header lines, each ended by CRLF. */
    public String toString() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < size(); i++) {
            b.append(getHeader(i)).append("\r\n");
        }
        return b.toString();
    }
}
