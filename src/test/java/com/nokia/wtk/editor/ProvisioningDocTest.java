/*
 * Builds a provisioning document holding one logical proxy and one bootstrap that names it. The
 * document is rendered with toString, and the text is parsed back with a DOM parser. The test then
 * checks the root element, the order of the two characteristic elements, and the parm lines for
 * the start page and the proxy id.
 */
package com.nokia.wtk.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ProvisioningDocTest {

    @Test
    public void proxyAndBootstrapAreRenderedAsAWellFormedDocumentWithTheirParms() throws Exception {
        ProvisioningDoc prov = new ProvisioningDoc();
        ProvisioningDoc.LogicalProxy proxy = new ProvisioningDoc.LogicalProxy("proxy1", "Operator");
        proxy.setStartpage("http://127.0.0.1/home.wml");
        prov.addLogicalProxy(proxy);
        ProvisioningDoc.Bootstrap bootstrap = new ProvisioningDoc.Bootstrap();
        bootstrap.setName("Operator");
        bootstrap.addProxyId("proxy1");
        prov.addBootstrap(bootstrap);

        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // This Xerces feature stops the parser from loading an external DTD, so any doctype in the
        // output is not fetched during parsing.
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        String xml = prov.toString();
        Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        assertEquals("wap-provisioningdoc", doc.getDocumentElement().getTagName());
        NodeList chars = doc.getElementsByTagName("characteristic");
        // getElementsByTagName counts descendants at any depth, so exactly two characteristic
        // elements may appear in the whole document; xml is the failure message.
        assertEquals(xml, 2, chars.getLength());
        assertEquals("PXLOGICAL", ((Element) chars.item(0)).getAttribute("type"));
        assertEquals("BOOTSTRAP", ((Element) chars.item(1)).getAttribute("type"));
        assertTrue(xml, xml.contains("<parm name=\"STARTPAGE\" value=\"http://127.0.0.1/home.wml\" />"));
        // split yields one piece more than there are matches: "aXbXc" split on X gives 3 pieces
        // for 2 matches. proxy1 is set both as the proxy id and as the bootstrap's reference, and
        // each is expected to render once.
        assertEquals(xml, 2, xml.split("name=\"PROXY-ID\" value=\"proxy1\"").length - 1);
    }
}
