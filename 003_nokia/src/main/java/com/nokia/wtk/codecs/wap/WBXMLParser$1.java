package com.nokia.wtk.codecs.wap;

import com.nokia.wtk.util.StringUtils;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Prints every SAX event it receives to standard output. The only state it keeps is the last
 * locator.
 */
class WBXMLParser$1 extends DefaultHandler {
    
    // last received locator object
    Locator locator;
    
    private final WBXMLParser parser;
    
    /**
     * The locator stays null until the parser calls setDocumentLocator. startDocument and
     * endDocument read it, so that call has to come first.
     */
    WBXMLParser$1(WBXMLParser parser) throws SAXNotSupportedException {
        this.parser = parser;
        locator = null;
    }
    
    public void setDocumentLocator(Locator locator) {
        this.locator = locator;
        System.out.println(new StringBuffer().append("WBXMLParser: setDocumentLocator(): locator=").append(WBXMLParser.access$000(locator)).toString());
    }
    
    /**
     * The locator's column number is printed as the current position in the input, not as a column
     * on a text line.
     */
    public void startDocument() throws SAXException {
        System.out.println(new StringBuffer().append("WBXMLParser: startDocument(): version = ").append(StringUtils.getDisplayableString(this.parser.getVersionString())).append(", publicID=").append(StringUtils.getDisplayableString(this.locator.getPublicId())).toString());
        System.out.println(new StringBuffer().append(" ........... character encoding = ").append(StringUtils.getDisplayableString(this.parser.getCharacterEncoding().toString())).toString());
        System.out.println(new StringBuffer().append(" ........... current position = ").append(this.locator.getColumnNumber()).toString());
        System.out.println(new StringBuffer().append(" ........... string table = ").append(this.parser.getStringTable()).toString());
    }
    
    /**
     * The final column number is reported as the number of bytes read, so it is taken as an offset
     * from the start of the input.
     */
    public void endDocument() throws SAXException {
        System.out.println("WBXMLParser: endDocument()");
        System.out.println(new StringBuffer().append(" ........... Read ").append(this.locator.getColumnNumber()).append(" bytes.").toString());
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        System.out.println(new StringBuffer().append("WBXMLParser: startElement(").append(StringUtils.getDisplayableString(qName)).append(", ").append(WBXMLParser.access$200(attributes)).append(")").toString());
    }
    
    public void endElement(String uri, String localName, String qName) throws SAXException {
        System.out.println(new StringBuffer().append("WBXMLParser: endElement(").append(StringUtils.getDisplayableString(qName)).append(")").toString());
    }
    
    public void characters(char[] ch, int start, int length) throws SAXException {
        System.out.println(new StringBuffer().append("WBXMLParser: characters(").append(StringUtils.getDisplayableString(new String(ch, start, length))).append(")").toString());
    }
    
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        System.out.println(new StringBuffer().append("WBXMLParser: ignorableWhitespace(").append(StringUtils.getDisplayableString(new String(ch, start, length))).append(")").toString());
    }
    
    public void processingInstruction(String target, String data) throws SAXException {
        System.out.println(new StringBuffer().append("WBXMLParser: processingInstruction(").append(StringUtils.getDisplayableString(target)).append(", ").append(StringUtils.getDisplayableString(data)).append(")").toString());
    }
    
    /**
     * No feature is supported. After logging the name, this always throws
     * SAXNotSupportedException, so a caller never gets a value back.
     */
    public boolean getFeature(String name) throws SAXNotSupportedException {
        System.out.println(new StringBuffer().append("WBXMLParser: getFeature(").append(StringUtils.getDisplayableString(name)).toString());
        throw new SAXNotSupportedException(name);
    }
}
