/*
 * Writes binding objects as XML text to a Writer. A stack of element names lets endElement close
 * the right tag. A start tag stays open until a child, text or the end arrives, so an empty
 * element is written as <x/>. The uri argument and the namespace and attribute hooks write
 * nothing. With formatting on, each child element starts on a new line, indented four spaces per
 * open level.
 */
package com.nokia.phone.tool.ncf.util.runtime;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

import com.sun.xml.bind.JAXBObject;

/**
 * Writes the content of binding objects as XML text. A binding object calls, for each element,
 * startElement, endNamespaceDecls, endAttributes, its content, endElement.
 */
public class XMLSerializer {

    private final Writer out;
    private final boolean formatted;
    /**
     * Local names of the open elements, innermost last.
     */
    private final List names = new ArrayList();
    /** true while the start tag of the current element is still open */
    private boolean tagOpen;
    /** true when the current element holds child elements (its end tag goes on a line of its own) */
    private boolean hasChildren;

    public XMLSerializer(Writer out, boolean formatted) {
        this.out = out;
        this.formatted = formatted;
    }

    public void startElement(String uri, String local) throws SAXException {
        closeStartTag();
        // The root gets no newline. For <a><b/></a> the formatted output is <a>, a newline, four
        // spaces, <b/>, a newline, </a>.
        if (formatted && !names.isEmpty()) {
            write("\n");
            indent(names.size());
        }
        names.add(local);
        hasChildren = false;
        tagOpen = true;
        write("<" + local);
    }

    public void endNamespaceDecls() {
    }

    public void endAttributes() {
    }

    /**
     * Only <, > and & are escaped; a null value stops marshalling.
     */
    public void text(String text) throws SAXException {
        if (text == null) {
            throw new SAXException("missing value in element " + names.get(names.size() - 1));
        }
        closeStartTag();
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<') {
                b.append("&lt;");
            } else if (c == '>') {
                b.append("&gt;");
            } else if (c == '&') {
                b.append("&amp;");
            } else {
                b.append(c);
            }
        }
        write(b.toString());
    }

    /**
     * An element whose tag is still open had no content and is self-closed.
     */
    public void endElement() throws SAXException {
        String local = (String) names.remove(names.size() - 1);
        if (tagOpen) {
            tagOpen = false;
            write("/>");
        } else {
            if (formatted && hasChildren) {
                write("\n");
                indent(names.size());
            }
            write("</" + local + ">");
        }
        // The flag now applies to the parent, which has just seen a child element end.
        hasChildren = true;
    }

    public void childAsElementBody(JAXBObject child) throws SAXException {
        ((XMLSerializable) child).serializeElementBody(this);
    }

    /** An element child, which writes its own tags. */
    public void childAsAttributeBody(JAXBObject child) throws SAXException {
        ((XMLSerializable) child).serializeElementBody(this);
    }

    public void childAsAttributes(JAXBObject child) throws SAXException {
        ((XMLSerializable) child).serializeAttributes(this);
    }

    public void childAsURIs(JAXBObject child) throws SAXException {
        ((XMLSerializable) child).serializeURIs(this);
    }

    private void closeStartTag() throws SAXException {
        if (tagOpen) {
            tagOpen = false;
            write(">");
        }
    }

    private void indent(int depth) throws SAXException {
        for (int i = 0; i < depth; i++) {
            write("    ");
        }
    }

    private void write(String s) throws SAXException {
        try {
            out.write(s);
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }
}
