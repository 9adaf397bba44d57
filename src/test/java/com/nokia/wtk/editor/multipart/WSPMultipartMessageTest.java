/*
 * Builds WSP multipart bodies by hand and parses them with WSPMultipartMessage into URLresponse
 * parts. A part whose headers come from HeaderCodec must yield its type, charset, URL and data. A
 * part with broken headers must still come back, typed as application/octet-stream.
 */
package com.nokia.wtk.editor.multipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.comm.wap.wps.HeaderCodec;
import com.nokia.wtk.http.URLresponse;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class WSPMultipartMessageTest {

    /**
     * Writes a part count, then for each part its header length, data length, header bytes and
     * data. write(int) keeps only the low eight bits, and a single byte matches WSP's uintvar form
     * only below 128, so this suits only small inputs like these.
     */
    private static byte[] multipart(byte[][] headers, byte[][] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(headers.length);
        for (int i = 0; i < headers.length; i++) {
            out.write(headers[i].length);
            out.write(data[i].length);
            out.write(headers[i], 0, headers[i].length);
            out.write(data[i], 0, data[i].length);
        }
        return out.toByteArray();
    }

    @Test
    public void partHeadersEncodedByTheCodecAreReadBack() throws Exception {
        // Encodes the textual headers into WSP binary form; the resulting bytes become the part's
        // header block.
        byte[] h = new HeaderCodec().encode(
            "Content-Type: text/plain; charset=utf-8\r\nX-Wap-Content-URI: http://127.0.0.1/a.txt\r\n",
            HeaderCodec.OPT_NONE);
        URLresponse[] parts = new WSPMultipartMessage(
            multipart(new byte[][] {h}, new byte[][] {"hello".getBytes()}), false).getMessages();
        assertEquals(1, parts.length);
        assertEquals("text/plain", parts[0].getMimeType());
        // The charset parameter survives in the full type, while getMimeType gives the bare type.
        assertTrue(parts[0].getType().endsWith("charset=utf-8"));
        // The part URL comes from the X-Wap-Content-URI header.
        assertEquals("http://127.0.0.1/a.txt", parts[0].getURL().toString());
        assertEquals("hello", new String(parts[0].getData()));
    }

    @Test
    public void partWithUndecodableHeadersIsKeptAsOctetStream() {
        // an unterminated text content type
        URLresponse[] parts = new WSPMultipartMessage(
            multipart(new byte[][] {"text/pl".getBytes()}, new byte[][] {{1, 2}}), false).getMessages();
        // The header block is just these seven text bytes, yet the part must still be returned
        // rather than dropped.
        assertEquals(1, parts.length);
        assertEquals("application/octet-stream", parts[0].getHeaders().getHeaderValue("Content-Type"));
    }
}
