/*
 * Exercises the encoders from EncoderManager. A WML deck is encoded to WBXML and decoded back with
 * WBXMLParser, and an SI and a rights document are matched against expected bytes. A broken deck
 * must report its error line, WMLScript must compile to bytecode, and a script with a syntax error
 * must be refused.
 */
package com.nokia.wtk.codecs;

import static org.junit.Assert.*;

import com.nokia.wtk.codecs.wap.WBXMLParser;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class EncoderManagerTest {

    @Test
    public void wmlDeckIsEncodedToWbxmlThatDecodesBack() throws Exception {
        String deck = "<?xml version=\"1.0\"?><!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\""
            + " \"http://www.wapforum.org/DTD/wml_1.1.xml\"><wml><card id=\"c1\"><p>Hi</p></card></wml>";
        EncoderInterface enc = EncoderManager.getWmlEncoder();
        // With no setting changed by this test, the WML encoder is a WapEncoder.
        assertTrue(enc instanceof WapEncoder);
        // No source URL is passed; the bytes and their charset are all the encoder gets.
        byte[] wbxml = enc.convertToBinary(null, "UTF-8", deck.getBytes("UTF-8")).getBytes();
        assertEquals("WML 1.1 public id", 0x04, wbxml[1]);
        final StringBuffer tags = new StringBuffer();
        WBXMLParser p = new WBXMLParser();
        p.setContentHandler(new DefaultHandler() {
            public void startElement(String u, String l, String q, Attributes a) {
                // Each start tag is recorded with its first attribute value in brackets when it
                // has attributes, so the expected string shows that the card kept its id.
                tags.append(q).append(a.getLength() > 0 ? "[" + a.getValue(0) + "]" : "").append(' ');
            }
        });
        p.parse(new InputSource(new ByteArrayInputStream(wbxml)));
        assertEquals("wml card[c1] p ", tags.toString());
    }

    @Test
    public void serviceIndicationAndRightsUseTheirTokensAndOpaqueData() throws Exception {
        // The encoder for WML decks also encodes the SI and rights documents below.
        EncoderInterface enc = EncoderManager.getWmlEncoder();
        String si = "<?xml version=\"1.0\"?><!DOCTYPE si PUBLIC \"-//WAPFORUM//DTD SI 1.0//EN\" \"\"><si>"
            + "<indication href=\"http://www.x.com/\" action=\"signal-high\" created=\"1999-06-25T15:23:15Z\""
            + " si-expires=\"1999-06-30T00:00:00Z\">Hi $x</indication></si>";
        // href=http://www., action=signal-high, dates as OPAQUE octets of their digits (trailing zero
        // octets left off); no variables outside WML
        assertArrayEquals(new byte[] { 3, 5, 106, 0, 0x45, (byte) 0xC6, 0x0D, 3, 'x', '.', 'c', 'o', 'm', '/',
            0, 0x08, 0x0A, (byte) 0xC3, 7, 0x19, (byte) 0x99, 0x06, 0x25, 0x15, 0x23, 0x15,
            0x10, (byte) 0xC3, 4, 0x19, (byte) 0x99, 0x06, 0x30, 1, 3, 'H', 'i', ' ', '$', 'x', 0, 1, 1 },
            enc.convertToBinary(null, "UTF-8", si.getBytes("UTF-8")).getBytes());
        String rights = "<o-ex:rights xmlns:o-ex=\"http://odrl.net/1.1/ODRL-EX\"><o-ex:agreement>"
            + "<o-ex:asset><ds:KeyInfo><ds:KeyValue>AAECAw==</ds:KeyValue></ds:KeyInfo></o-ex:asset>"
            + "</o-ex:agreement></o-ex:rights>";
        // copyOfRange with 10 and 20 compares ten bytes, indices 10 through 19; the bytes before
        // them are not checked.
        byte[] drm = enc.convertToBinary(null, "UTF-8", rights.getBytes("UTF-8")).getBytes();
        // the key's base64 text as OPAQUE with its four bytes
        assertArrayEquals(new byte[] { 0x4B, 0x4C, (byte) 0xC3, 4, 0, 1, 2, 3, 1, 1 },
                          Arrays.copyOfRange(drm, 10, 20));
    }

    @Test
    public void malformedDeckFailsWithItsPosition() throws Exception {
        try {
            EncoderManager.getWmlEncoder().convertToBinary(null, "UTF-8", "<wml>\n<card>".getBytes("UTF-8"));
            fail("malformed deck encoded");
        } catch (EncodingException e) {
            EncodingInfo[] errs = e.getErrors();
            assertEquals(1, errs.length);
            assertEquals(1, errs[0].getLine());
        }
    }

    @Test
    public void wmlScriptIsCompiledAndASyntaxErrorFails() throws Exception {
        EncoderInterface enc = EncoderManager.getWmlsEncoder();
        URL url = new URL("http://127.0.0.1/s.wmls");
        // The script calls into the WTAPublic, Crypto and String libraries, so a successful
        // compile shows that these calls are accepted.
        String script = "extern function call(n) {\n  WTAPublic.makeCall(n);\n"
            + "  return Crypto.signText(String.trim(n), \"k\", 0, \"\");\n}\n";
        byte[] bytecode = enc.convertToBinary(url, "UTF-8", script.getBytes("UTF-8")).getBytes();
        assertEquals("WMLScript bytecode version 1.1", 0x01, bytecode[0]);
        try {
            enc.convertToBinary(url, "UTF-8", "extern function f() {\n  return 1\n}\n".getBytes("UTF-8"));
            fail("a script with a syntax error compiled");
        } catch (EncodingException e) {
            assertEquals("Syntax on line 2 at column 0", e.getMainMessage());
        }
    }
}
