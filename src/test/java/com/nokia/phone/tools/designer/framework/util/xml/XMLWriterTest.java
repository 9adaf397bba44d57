/*
 * Round-trips an XMLElement through XMLWriter into bytes and back through XMLParser. It checks
 * that an attribute holding a quote, an ampersand and a less-than sign reads back unchanged.
 */
package com.nokia.phone.tools.designer.framework.util.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** What the designers save with XMLWriter, XMLParser reads back with the same attribute values. */
public class XMLWriterTest {

    /**
     * Writes into memory and parses the same bytes, so only the writer's escaping and the parser's
     * unescaping act on the value.
     */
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

}
