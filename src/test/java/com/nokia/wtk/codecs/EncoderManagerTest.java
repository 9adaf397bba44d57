package com.nokia.wtk.codecs;

import static org.junit.Assert.*;

import com.nokia.wtk.codecs.wap.WBXMLParser;

import java.io.ByteArrayInputStream;
import java.net.URL;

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
        assertTrue(enc instanceof WapEncoder);
        byte[] wbxml = enc.convertToBinary(null, "UTF-8", deck.getBytes("UTF-8")).getBytes();
        assertEquals("WML 1.1 public id", 0x04, wbxml[1]);
        final StringBuffer tags = new StringBuffer();
        WBXMLParser p = new WBXMLParser();
        p.setContentHandler(new DefaultHandler() {
            public void startElement(String u, String l, String q, Attributes a) {
                tags.append(q).append(a.getLength() > 0 ? "[" + a.getValue(0) + "]" : "").append(' ');
            }
        });
        p.parse(new InputSource(new ByteArrayInputStream(wbxml)));
        assertEquals("wml card[c1] p ", tags.toString());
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
        String script = "extern function call(n) {\n  WTAPublic.makeCall(n);\n"
            + "  return Crypto.signText(String.trim(n), \"k\", 0, \"\");\n}\n";
        byte[] bytecode = enc.convertToBinary(url, "UTF-8", script.getBytes("UTF-8")).getBytes();
        assertEquals("WMLScript bytecode version 1.1", 0x01, bytecode[0]);
        try {
            enc.convertToBinary(url, "UTF-8", "extern function f() {\n  return 1\n}\n".getBytes("UTF-8"));
            fail("a script with a syntax error compiled");
        } catch (EncodingException e) {
            assertEquals("Syntax", e.getMainMessage());
        }
    }
}
