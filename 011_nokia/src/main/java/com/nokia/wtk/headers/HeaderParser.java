package com.nokia.wtk.headers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Vector;

/**
 * Parses HTTP header blocks ("Name: value" lines, folded continuation lines, ended by an empty
 * line) into a HeaderList, and header parameters ("a=1; b=\"x\"") into NameValuePairs.
 */
public class HeaderParser {

    /**
     * Reads a header block from a stream, up to and including the empty line that ends it, or to
     * the end of the stream.
     */
    public static String readHeaderBlock(InputStream in) throws IOException {
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        int lineLength = 0;
        for (int c; (c = in.read()) != -1; ) {
            block.write(c);
            if (c == '\n') {
                if (lineLength == 0) {
                    break;
                }
                lineLength = 0;
            } else if (c != '\r') {
                lineLength++;
            }
        }
        return block.toString("ISO-8859-1");
    }

    /**
     * Parses the header lines of input into list, in order. A line that starts with a space or
     * tab continues the value of the line before it; parsing stops at the first empty line.
     * @throws ParseException at the offset of a line that has no ':' or an empty name
     */
    public static void parseHeaders(String input, HeaderList list) throws ParseException {
        String name = null;
        StringBuffer value = null;
        int offset = 0;
        while (offset < input.length()) {
            int end = input.indexOf('\n', offset);
            int next = (end < 0) ? input.length() : end + 1;
            String line = input.substring(offset, (end < 0) ? input.length() : end);
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            if (line.length() == 0) {
                break;
            }
            if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && name != null) {
                value.append(' ').append(line.trim());
            } else {
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    throw new ParseException("Not a header line: " + line, offset);
                }
                if (name != null) {
                    list.addHeader(new HttpHeader(name, value.toString()));
                }
                name = line.substring(0, colon).trim();
                value = new StringBuffer(line.substring(colon + 1).trim());
            }
            offset = next;
        }
        if (name != null) {
            list.addHeader(new HttpHeader(name, value.toString()));
        }
    }

    /**
     * Splits a parameter list at ';' outside quoted strings into NameValuePairs split at '=';
     * quotes around a value are removed.
     */
    public static Vector parseParameters(String params) {
        Vector result = new Vector();
        for (int i = 0, n = params.length(); i < n; ) {
            int end = ValueListParser.indexOutsideQuotes(params, ';', i);
            String piece = params.substring(i, end).trim();
            if (piece.length() > 0) {
                NameValuePair pair = new NameValuePair(piece, '=');
                String v = pair.getValue();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    pair.setValue(v.substring(1, v.length() - 1));
                }
                result.addElement(pair);
            }
            i = end + 1;
        }
        return result;
    }
}
