/*
 * Checks HeaderList three ways: as a stdin-to-stdout filter through main, by the offset it reports
 * for a bad line, and by how header values are ranked and split into parameters.
 */
package com.nokia.wtk.headers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.text.ParseException;

import org.junit.Test;

public class HeaderListTest {

    @Test
    public void mainReadsHeadersFromStdinAndWritesThemBack() throws Exception {
        // The original streams are kept so the finally block can restore them; System.in and
        // System.out are shared by the whole JVM.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        try {
            // Input covers a tab-folded continuation, two names that differ only in case, and a
            // line after the blank line. Expected output joins the fold with a space, merges the
            // duplicates as "1,2" under the first spelling, and stops at the blank line.
            System.setIn(new ByteArrayInputStream(("Accept: text/html;q=0.5,\r\n\ttext/plain;q=0.8\r\n"
                + "X-A: 1\r\nx-a: 2\r\n\r\nBody: not a header\r\n").getBytes("ISO-8859-1")));
            System.setOut(new PrintStream(written, true));
            HeaderList.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        // The expected text uses the platform separator, so the assertion holds on any operating
        // system.
        String sep = System.lineSeparator();
        assertEquals("Accept: text/html;q=0.5, text/plain;q=0.8" + sep + "X-A: 1,2" + sep, written.toString());
    }

    @Test
    public void lineWithoutColonFailsAtItsOffset() {
        try {
            new HeaderList("Good: 1\r\nbad line\r\n");
            fail();
        } catch (ParseException e) {
            // "Good: 1\r\n" is 7 + 2 = 9 characters long, so the reported offset is where "bad
            // line" begins.
            assertEquals(9, e.getErrorOffset());
        }
    }

    @Test
    public void bestValueAndParametersKeepQuotedSeparators() throws Exception {
        HttpHeader accept = new HeaderList("Accept: a;q=0.5, b;q=0.8, c;q=0\r\n").get("accept");
        // b has the highest q, 0.8, ahead of a at 0.5, and c with q=0 counts as refused.
        assertEquals("b", accept.getBestValue());
        ParameterizedHeader type = (ParameterizedHeader) new HttpHeader("Content-Type",
            "multipart/mixed; boundary=\"x;y,z\"; q=1").getElements().elementAt(0);
        assertEquals("multipart/mixed", type.getHeaderName());
        // The quoted boundary keeps its ';' and ',' instead of being split at them, and the quotes
        // are removed.
        assertEquals("x;y,z", type.getParameter("boundary"));
    }
}
