/*
 * Exercises HeaderList parsing, editing and serialising, quoted-printable encoded words for
 * non-ASCII values, and reading a stored multipart response split into parts by
 * MultipartInputStream.
 */
package com.nokia.wtk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.text.ParseException;

import org.junit.Test;

public class HeaderListTest {

    @Test
    public void parsesReplacesAndWritesHeaders() throws Exception {
        // Three headers, one folded with a tab; the blank line ends the header block, so the
        // "body:" line is not counted.
        HeaderList hl = new HeaderList("Content-Type: text/vnd.wap.si\r\n"
            + "X-Wap-Application-Id: x-wap-application:wml.ua\r\n"
            + "Subject: a long\r\n\tsubject\r\n\r\nbody: not a header\r\n");
        assertEquals(3, hl.size());
        // Lookup by name ignores case.
        assertEquals("text/vnd.wap.si", hl.getHeaderValue("content-type"));
        // Index 2 is the third header, whose folded lines are joined by one space.
        assertEquals("a long subject", hl.getHeader(2).getValue());
        // replace keeps Content-Type in its slot, prepend puts Date first, and remove drops
        // Subject. That gives the order asserted below, with each header written as "Name:
        // value\r\n".
        hl.replace(new Header("Content-Type", "application/vnd.wap.sic"));
        hl.prepend(new Header("Date", "Sun, 06 Nov 1994 08:49:37 GMT"));
        hl.remove("Subject");
        assertEquals("Date: Sun, 06 Nov 1994 08:49:37 GMT\r\n"
            + "Content-Type: application/vnd.wap.sic\r\n"
            + "X-Wap-Application-Id: x-wap-application:wml.ua\r\n", hl.toString());
        // Parsing the serialised text and writing it again gives the same string.
        assertEquals(hl.toString(), new HeaderList(hl.toString()).toString());
        assertNull(hl.getHeader("Subject"));
    }

    @Test(expected = ParseException.class)
    public void aLineWithoutNameIsRefused() throws Exception {
        new HeaderList("no colon here\r\n");
    }

    @Test
    public void nonAsciiValuesAreEncodedAndDecoded() throws Exception {
        HeaderList hl = new HeaderList();
        hl.append(new Header("Subject", "Grüße aus Köln"));
        hl.append(new Header("To", "plain@example.com"));
        HeaderList encoded = hl.encodeQP();
        // UTF-8 Q encoding: each space becomes '_' and each non-ASCII byte becomes =XX, so ü
        // becomes =C3=BC. The ASCII-only To value is left as it was.
        assertEquals("=?UTF-8?Q?Gr=C3=BC=C3=9Fe_aus_K=C3=B6ln?=", encoded.getHeaderValue("Subject"));
        assertEquals("plain@example.com", encoded.getHeaderValue("To"));
        assertEquals("Grüße aus Köln", encoded.decode().getHeaderValue("Subject"));
    }

    @Test
    public void storedMultipartResponseSplitsIntoParts() throws Exception {
        String file = "Content-Type: multipart/mixed; boundary=\"XyZ\"\r\n\r\n"
            + "preamble\r\n--XyZ\r\nContent-Type: application/vnd.oma.drm.rights+xml\r\n\r\n<o-ex:rights/>\r\n"
            + "--XyZ\r\nContent-Type: image/gif\r\nContent-ID: <a@b>\r\n\r\nGIF89a\r\n--XyZ--\r\n";
        // The whole input is one stored response: headers, a blank line, then a body with a
        // preamble and parts delimited by --XyZ, ended by --XyZ--.
        URLresponse resp = URLresponse.readFile(new ByteArrayInputStream(file.getBytes("ISO-8859-1")), null);
        assertEquals("multipart/mixed", resp.getMimeType());
        // The boundary is taken from the Content-Type parameter with its quotes stripped, and is
        // passed on without the leading "--".
        String boundary = MultipartInputStream.getBoundaryString(resp.getHeaders());
        assertEquals("XyZ", boundary);
        MultipartInputStream m = new MultipartInputStream(resp.getDataStream(), boundary.getBytes());
        URLresponse p1 = m.parseNextMessage();
        assertEquals("application/vnd.oma.drm.rights+xml", p1.getType());
        // Part data stops before the CRLF that precedes the next delimiter.
        assertEquals("<o-ex:rights/>", new String(p1.getData(), "ISO-8859-1"));
        URLresponse p2 = m.parseNextMessage();
        assertEquals("<a@b>", p2.getHeaders().getHeaderValue("Content-ID"));
        assertEquals("GIF89a", new String(p2.getData(), "ISO-8859-1"));
        // After the closing delimiter no more parts are returned.
        assertNull(m.parseNextMessage());
    }
}
