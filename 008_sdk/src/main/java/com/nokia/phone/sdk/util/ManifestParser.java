/*
 * Serializes a Manifest to text once and answers attribute lookups by scanning its lines for one
 * that begins with "Name:".
 */
package com.nokia.phone.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.jar.Manifest;

public class ManifestParser {
    private String buffer = null;

    /**
     * If writing fails, buffer stays null and every lookup returns null. Manifest.write ends lines
     * with CRLF, and the bytes are decoded with the platform default charset.
     */
    public ManifestParser(Manifest contents) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            contents.write(baos);
            buffer = baos.toString();
        } catch (IOException ioe) {
            System.out.println("ManifestParser - IOException: " + ioe);
        }
    }

    public String getAttribute(String id) {
        if (buffer == null) return null;
        String result = null;
        String tmp = null;

        try {

            StringTokenizer st = new StringTokenizer(buffer, "\n");

            while (st.hasMoreTokens()) {
                tmp = st.nextToken();
                // The first match wins, and trim also strips the carriage return left over from
                // splitting on "\n".
                if (tmp.indexOf(id + ":") == 0) {
                    result = tmp.substring(id.length() + 1).trim();
                    return result;
                }
            }
        } catch (Exception e) {
            System.out.println("ManifestParser: exception: " + e);
        }
        return result;
    }
}
