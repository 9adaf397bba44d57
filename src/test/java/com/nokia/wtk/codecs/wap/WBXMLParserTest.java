/*
 * Feeds hand-built WBXML byte arrays to WBXMLParser and compares a text rendering of the SAX
 * events with the expected markup. The cases cover a service indication, a CO document with a
 * string table, input cut short and an unknown tag. They also include a WML attribute written in
 * two token forms that must decode the same.
 */
package com.nokia.wtk.codecs.wap;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WBXMLParserTest {

    /** An SI: href from a start token, an inline string and a value token; two opaque dates. */
    private static final byte[] SI = {
        0x00, 0x05, 0x6a, 0x00, 0x45, (byte) 0xc6,
        0x0d, 0x03, 'x', 'y', 'z', 0x00, (byte) 0x85, 0x03,
        'e', 'm', 'a', 'i', 'l', '/', '1', '2', '3', '/', 'a', 'b', 'c', '.', 'w', 'm', 'l', 0x00,
        0x0a, (byte) 0xc3, 0x07, 0x19, (byte) 0x99, 0x06, 0x25, 0x15, 0x23, 0x15,
        0x10, (byte) 0xc3, 0x04, 0x19, (byte) 0x99, 0x06, 0x30,
        0x01, 0x03, 'H', 'i', '!', 0x00, 0x01, 0x01 };

    /**
     * Start tags are written with their attributes in SAX order and values unescaped, and an empty
     * element comes out as a start and end tag pair.
     */
    private static String parse(byte[] data) throws Exception {
        final StringBuffer out = new StringBuffer();
        WBXMLParser p = new WBXMLParser();
        p.setContentHandler(new DefaultHandler() {
            public void startElement(String u, String l, String q, Attributes a) {
                out.append('<').append(q);
                for (int i = 0; i < a.getLength(); i++) {
                    out.append(' ').append(a.getQName(i)).append("=\"").append(a.getValue(i)).append('"');
                }
                out.append('>');
            }

            public void endElement(String u, String l, String q) {
                out.append("</").append(q).append('>');
            }

            public void characters(char[] c, int s, int n) {
                // Text is appended as delivered, so character callbacks that split a text run join
                // up again.
                out.append(c, s, n);
            }
        });
        p.parse(new InputSource(new ByteArrayInputStream(data)));
        return out.toString();
    }

    @Test
    public void serviceIndicationDecodesWithItsTokenTableAndDates() throws Exception {
        // The expected output has one href value, so the parts listed for SI must be joined into a
        // single string, and both dates must come out in ISO form.
        assertEquals("<si><indication href=\"http://www.xyz.com/email/123/abc.wml\""
                     + " created=\"1999-06-25T15:23:15Z\" si-expires=\"1999-06-30T00:00:00Z\">Hi!"
                     + "</indication></si>", parse(SI));
    }

    @Test
    public void stringTableLiteralsAndTruncatedInputAreHandled() throws Exception {
        // CO with a string table: <co><invalidate-object uri="http://x/"/></co> (uri value by STR_T)
        byte[] co = { 0x03, 0x07, 0x6a, 0x04, 'x', '/', 0x00, 0x00, 0x45, (byte) 0x86, 0x06, (byte) 0x83, 0x00, 0x01, 0x01 };
        assertEquals("<co><invalidate-object uri=\"http://x/\"></invalidate-object></co>", parse(co));
        // The copy drops the last two bytes of SI, and parsing must fail with a SAXException whose
        // message mentions end of data.
        byte[] cut = new byte[SI.length - 2];
        System.arraycopy(SI, 0, cut, 0, cut.length);
        try {
            parse(cut);
            fail("truncated document accepted");
        } catch (SAXException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("end of data") >= 0);
        }
        byte[] unknownTag = { 0x03, 0x05, 0x6a, 0x00, 0x3e };
        try {
            // A document whose tag is not known must fail with a message containing unknown tag.
            parse(unknownTag);
            fail("unknown tag accepted");
        } catch (SAXException e) {
            assertTrue(e.getMessage().indexOf("unknown tag") >= 0);
        }
    }

    @Test
    public void wmlAttributeValueTokensDecode() throws Exception {
        // <wml><card><do type="accept"/></card></wml>: "accept" is WML's attribute value token 0x89
        byte[] wml = {0x03, 0x04, 0x6a, 0x00, 0x7f, 0x67, (byte) 0xa8, 0x37, (byte) 0x89, 0x01, 0x01, 0x01};
        assertEquals("<wml><card><do type=\"accept\"></do></card></wml>", parse(wml));
    }

    @Test
    public void wmlAttributeStartTokenCarryingTheValueDecodes() throws Exception {
        // the same deck with "type=accept" as the one attribute start token 0x38, as encoders write it
        byte[] wml = {0x03, 0x04, 0x6a, 0x00, 0x7f, 0x67, (byte) 0xa8, 0x38, 0x01, 0x01, 0x01};
        // Output identical to the previous test shows that both encodings reach the handler as the
        // same attribute.
        assertEquals("<wml><card><do type=\"accept\"></do></card></wml>", parse(wml));
    }
}
