package com.nokia.phone.tool.ncf.util.runtime;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshallerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns SAX events into calls on the stack of {@link UnmarshallingEventHandler}s of the objects
 * being filled. Element names are interned, as the generated handlers compare them by identity.
 * Text is collected only inside elements whose handler asked for it in {@link #pushAttributes}.
 */
public class UnmarshallingContext extends DefaultHandler implements UnmarshallerHandler {

    private final DefaultJAXBContextImpl jaxbContext;
    private final List handlers = new ArrayList();
    private final List nextStates = new ArrayList();
    private final List attributes = new ArrayList();
    private final List collectText = new ArrayList();
    private final StringBuffer text = new StringBuffer();
    private Object result;

    public UnmarshallingContext(DefaultJAXBContextImpl jaxbContext) {
        this.jaxbContext = jaxbContext;
    }

    /** The object of the root element, once the document has been read. */
    public Object getResult() throws JAXBException {
        if (result == null) {
            throw new JAXBException("no document has been read");
        }
        return result;
    }

    public DefaultJAXBContextImpl getJAXBContext() {
        return jaxbContext;
    }

    public void pushContentHandler(UnmarshallingEventHandler handler, int nextState) {
        handlers.add(handler);
        nextStates.add(new Integer(nextState));
    }

    /** Removes the current handler; its parent goes on in the state given when it was pushed. */
    public void popContentHandler() throws SAXException {
        handlers.remove(handlers.size() - 1);
        int nextState = ((Integer) nextStates.remove(nextStates.size() - 1)).intValue();
        if (!handlers.isEmpty()) {
            getCurrentHandler().leaveChild(nextState);
        }
    }

    public UnmarshallingEventHandler getCurrentHandler() {
        return (UnmarshallingEventHandler) handlers.get(handlers.size() - 1);
    }

    /** Called by a handler when it takes an element as its own. */
    public void pushAttributes(Attributes atts, boolean collectTextParam) {
        attributes.add(new AttributesImpl(atts));
        collectText.add(Boolean.valueOf(collectTextParam));
    }

    public void popAttributes() {
        attributes.remove(attributes.size() - 1);
        collectText.remove(collectText.size() - 1);
    }

    public void startDocument() {
        handlers.clear();
        nextStates.clear();
        attributes.clear();
        collectText.clear();
        text.setLength(0);
        result = null;
    }

    public void startElement(String uri, String local, String qname, Attributes atts) throws SAXException {
        uri = uri.intern();
        local = local.intern();
        processText(true);
        if (handlers.isEmpty()) {
            UnmarshallingEventHandler root = jaxbContext.createUnmarshaller(uri, local, this);
            if (root == null) {
                throw new SAXException("unexpected root element {" + uri + "}" + local);
            }
            pushContentHandler(root, -1);
            result = root.owner();
        }
        getCurrentHandler().enterElement(uri, local, qname, atts);
    }

    public void endElement(String uri, String local, String qname) throws SAXException {
        processText(false);
        getCurrentHandler().leaveElement(uri.intern(), local.intern(), qname);
    }

    public void characters(char[] ch, int start, int length) {
        if (!collectText.isEmpty() && ((Boolean) collectText.get(collectText.size() - 1)).booleanValue()) {
            text.append(ch, start, length);
        }
    }

    public void ignorableWhitespace(char[] ch, int start, int length) {
        characters(ch, start, length);
    }

    /**
     * Hands the collected text to the current handler: before a child element only text that is
     * not white space, at the end of an element all of it, even when empty.
     */
    private void processText(boolean ignorable) throws SAXException {
        if (collectText.isEmpty() || !((Boolean) collectText.get(collectText.size() - 1)).booleanValue()) {
            text.setLength(0);
            return;
        }
        String s = text.toString();
        text.setLength(0);
        if (ignorable && s.trim().length() == 0) {
            return;
        }
        getCurrentHandler().text(s);
    }
}
