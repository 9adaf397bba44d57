/*
 * Logs a line to an optional PrintWriter for each SAX parse event that the WBXML parser reports,
 * and tags every line with the locator's column number as a hex offset. The setters install the
 * locator, the writer and a flag, which the event callbacks then read as shared state. Nothing is
 * printed until setWriter supplies a non-null writer. Apart from opaque data, events are printed
 * only while document event messages are enabled.
 */
package com.nokia.wtk.codecs.wap;

import com.nokia.wtk.util.StringUtils;

import java.io.PrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

class WBXMLParser$2 extends WBXMLParser.DiagnosticContentHandler {
    
    /**
     * Supplies the position for each message; setDocumentLocator must run before any printed
     * event, or reading the column throws NullPointerException.
     */
    private Locator locator;
    private PrintWriter writer;
    /**
     * Gates every event message except opaqueData, which prints whenever a writer is set.
     */
    private boolean documentEventMessagesEnabled;
    
    private final WBXMLParser parser;
    
    /**
     * Chains to the base handler's constructor with the given parser as its enclosing instance,
     * and keeps the same reference in a field.
     */
    WBXMLParser$2(WBXMLParser parser) {
        parser.super();
        this.parser = parser;
    }
    
    public void setDocumentLocator(Locator locator) {
        this.locator = locator;
    }
    
    public void setWriter(PrintWriter writer) {
        this.writer = writer;
    }
    
    public void setDocumentEventMessagesEnabled(boolean documentEventMessagesEnabled) {
        this.documentEventMessagesEnabled = documentEventMessagesEnabled;
    }
    
    public void startDocument() throws SAXException {
        if (this.writer != null && this.documentEventMessagesEnabled) {
            int columnNumber = this.locator.getColumnNumber();
            // Only the column number is reported; it is labelled as a bytecode offset and
            // formatted with WBXMLParser.toHexString.
            this.writer.println(new StringBuffer().append("WBXMLParser.parse.startDocument(): at bytecode offset: ").append(WBXMLParser.toHexString(columnNumber)).toString());
        }
    }
    
    public void endDocument() throws SAXException {
        if (this.writer != null && this.documentEventMessagesEnabled) {
            int columnNumber = this.locator.getColumnNumber();
            this.writer.println(new StringBuffer().append("WBXMLParser.parse.endDocument(): at bytecode offset: ").append(WBXMLParser.toHexString(columnNumber)).toString());
        }
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (this.writer != null && this.documentEventMessagesEnabled) {
            int columnNumber = this.locator.getColumnNumber();
            this.writer.println(new StringBuffer().append("WBXMLParser.parse.startElement(\"").append(qName).append("\", ").append(WBXMLParser.access$200(attributes)).append("): at bytecode offset: ").append(WBXMLParser.toHexString(columnNumber)).toString());
        }
    }
    
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (this.writer != null && this.documentEventMessagesEnabled) {
            int columnNumber = this.locator.getColumnNumber();
            this.writer.println(new StringBuffer().append("WBXMLParser.parse.endElement(\"").append(qName).append("\"): at bytecode offset: ").append(WBXMLParser.toHexString(columnNumber)).toString());
        }
    }
    
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (this.writer != null && this.documentEventMessagesEnabled) {
            int columnNumber = this.locator.getColumnNumber();
            // The text goes through StringUtils.getDisplayableString before printing; start and
            // length print in decimal while the offset prints in hex.
            this.writer.println(new StringBuffer().append("WBXMLParser.parse.characters(").append(StringUtils.getDisplayableString(new String(ch, start, length))).append(", ").append(start).append(", ").append(length).append("): at bytecode offset: ").append(WBXMLParser.toHexString(columnNumber)).toString());
        }
    }
    
    public void opaqueData(byte[] data) throws SAXException {
        if (this.writer != null) {
            // the locator already points past the opaque data
            int offset = this.locator.getColumnNumber() - data.length;
            // For example, a column of 40 after 8 opaque bytes gives an offset of 32, the position
            // where the data began, which is then printed in hex.
            this.writer.println(new StringBuffer().append("WBXMLParser.parse.opaqueData(").append(WBXMLParser.access$1800(data)).append("): at bytecode offset: ").append(WBXMLParser.toHexString(offset)).toString());
        }
    }
    
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        if (this.writer != null && this.documentEventMessagesEnabled) {
        }
    }
    
    public void processingInstruction(String target, String data) throws SAXException {
        if (this.writer != null && this.documentEventMessagesEnabled) {
            int columnNumber = this.locator.getColumnNumber();
            // Target and data are wrapped in quotes verbatim with no escaping, so embedded quote
            // characters appear unchanged in the log.
            this.writer.println(new StringBuffer().append("WBXMLParser.parse.processingInstruction(\"").append(target).append("\", \"").append(data).append("\"): at bytecode offset: ").append(WBXMLParser.toHexString(columnNumber)).toString());
        }
    }
}
