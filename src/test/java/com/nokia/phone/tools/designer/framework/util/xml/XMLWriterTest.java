package com.nokia.phone.tools.designer.framework.util.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** What the designers save with XMLWriter, XMLParser reads back with the same attribute values. */
public class XMLWriterTest {

    private static XMLElement writeAndRead(XMLElement xml) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XMLWriter().writeXMLFile(xml, out);
        return new XMLParser().parseXMLData(out.toByteArray());
    }

    @Test
    public void quoteAmpersandAndLessThanReadBack() throws Exception {
        XMLElement xml = new XMLElement("component");
        xml.setAttribute("name", "a\"b & c<d");
        assertEquals("a\"b & c<d", writeAndRead(xml).getAttributeValue("name"));
    }

    @Test
    public void integerAttributesReadAsDecimalOrHex() throws Exception {
        XMLElement xml = new XMLElement("location");
        xml.setAttribute("left", "120");
        xml.setAttribute("mask", "0x1f");
        XMLElement read = writeAndRead(xml);
        assertEquals(120, read.getIntAttribute("left"));
        assertEquals(31, read.getIntAttribute("mask"));
    }
}
