/*
 * Checks the resolver that DTDCache hands to a SAX parser, and DTDList's validation of a document
 * against DTD text. A known public id resolves to a DTD whose attribute defaults reach the content
 * handler, while an unknown one has to fail with an IOException.
 */
package com.nokia.wtk.dtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DTDCacheTest {

    @Test
    public void pushMessageParsesAgainstTheShippedDtd() throws Exception {
        String si = "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE si PUBLIC \"-//WAPFORUM//DTD SI 1.0//EN\" \"http://www.wapforum.org/DTD/si.dtd\">\n"
            + "<si><indication href=\"http://127.0.0.1/a.wml\">News</indication></si>";
        // A one-element array so the anonymous handler can pass the attribute value out.
        final String[] action = new String[1];
        XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        // With this resolver the SI DTD comes from DTDCache; with no entity resolver set, the
        // parser would fetch the system id URL itself.
        xr.setEntityResolver(DTDCache.getResolver());
        xr.setContentHandler(new DefaultHandler() {
            public void startElement(String uri, String name, String qName, Attributes attrs) {
                if (qName.equals("indication")) {
                    // getValue returns null when neither the document nor the DTD supplies action.
                    action[0] = attrs.getValue("action");
                }
            }
        });
        xr.parse(new InputSource(new ByteArrayInputStream(si.getBytes("UTF-8"))));
        // the DTD's default for the attribute the document leaves out
        assertEquals("signal-medium", action[0]);
    }

    @Test(expected = java.io.IOException.class)
    public void unknownPublicIdIsRefused() throws Exception {
        DTDCache.getResolver().resolveEntity("-//NOBODY//DTD NONE//EN", "http://www.example.invalid/none.dtd");
    }

    @Test
    public void documentDeclaringLatin1IsValidatedAsItsText() {
        // An enumerated attribute value with a non-ASCII letter; the document is passed as a Java
        // String, so its ISO-8859-1 declaration must not change how that letter is compared.
        String dtd = "<!ELEMENT p EMPTY>\n<!ATTLIST p align (gauche|centr\u00e9) #REQUIRED>";
        String doc = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
            + "<!DOCTYPE p SYSTEM \"p.dtd\">\n<p align=\"centr\u00e9\"/>";
        // getValidationInfo is the failure message, so a failed check prints why.
        assertTrue(DTDList.getValidationInfo(dtd, doc), DTDList.isDTDValid(dtd, doc));
    }
}
