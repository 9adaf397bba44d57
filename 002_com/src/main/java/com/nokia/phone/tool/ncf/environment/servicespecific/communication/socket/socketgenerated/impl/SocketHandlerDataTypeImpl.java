/*
 * Holds a send port and a send URL as plain strings and maps them to and from XML as two child
 * elements, SendPort then SendUrl, both in the empty namespace. Serialization writes the two
 * elements from the fields in that fixed order. Unmarshalling goes through the nested
 * Unmarshaller, a state machine that consumes SAX-style events and writes each element's text
 * straight into the outer object's fields. createRawValidator builds a validator from a schema
 * grammar cached in a static field shared by all instances.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.Util;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SocketHandlerDataTypeImpl
    implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.SocketHandlerDataType, JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, ValidatableObject {

    /**
     * Raw text of the SendPort element; null until set or unmarshalled, and handed unchanged to
     * the serializer's text call.
     */
    protected String _SendPort;
    protected String _SendUrl;
    /**
     * Public class reference constant; nothing in this class reads it.
     */
    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.impl.JAXBVersion.class);

    public String getSendPort() {
        return _SendPort;
    }

    public void setSendPort(String value) {
        _SendPort = value;
    }

    public String getSendUrl() {
        return _SendUrl;
    }

    public void setSendUrl(String value) {
        _SendUrl = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.impl.SocketHandlerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Each element follows the serializer's call order: start element, close namespace
     * declarations, close attributes, text, end element.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "SendPort");
        context.endNamespaceDecls();
        context.endAttributes();
        // A failure turning the field into text goes to Util.handlePrintConversionException
        // instead of propagating from here, so SendUrl is written only if that handler returns
        // normally.
        try {
            context.text(_SendPort);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SendUrl");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SendUrl);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Empty because this type carries all its data in child elements and none in attributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits the same two elements, in the same order, as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "SendPort");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SendPort);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SendUrl");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SendUrl);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Nothing to declare, since both elements use the empty namespace URI.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.SocketHandlerDataType.class);
    }

    public Class getPrimaryInterface() {
        return (com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.SocketHandlerDataType.class);
    }

    /**
     * The grammar is built on the first call and kept in the static schemaFragment, so later calls
     * only wrap the cached grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;

    /**
     * States: 0 expects the SendPort start, 1 awaits its text, 2 awaits its end, 3 expects the
     * SendUrl start, 4 awaits its text, 5 awaits its end, 6 means both fields are read. For
     * example, SendPort "8080" moves 0 to 1 on the start tag, 1 to 2 on the text and 2 to 3 on the
     * end tag.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final SocketHandlerDataTypeImpl outer;

        public Unmarshaller(SocketHandlerDataTypeImpl outer, UnmarshallingContext context) {
            super(context, "-------");
            this.outer = outer;
        }

        /**
         * Lets a caller resume parsing at a given state instead of state 0.
         */
        protected Unmarshaller(SocketHandlerDataTypeImpl outer, UnmarshallingContext context, int startState) {
            this(outer, context);
            this.state = startState;
        }

        public Object owner() {
            return outer;
        }

        /**
         * Names are compared with ==, so a match needs the context to pass the same string
         * instances as these literals; any event not matched for the current state goes to the
         * superclass.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (this.state) {
                case  0 :
                    if ((("SendPort" == ___local)&&("" == ___uri))) {
                        // Attributes pushed here are popped in leaveElement at state 2 or 5, which
                        // keeps the push and pop balanced for each child element.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if ((("SendUrl" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                // In state 6 the object is complete, so any further element belongs to the
                // enclosing content and is handed back to the parent handler.
                case  6 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * An empty SendPort element produces no text, so the state stays 1 and its end tag misses
         * case 2 and reaches the superclass.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  2 :
                    if ((("SendPort" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if ((("SendUrl" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  6 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Text in states 0, 2, 3 or 5 matches no case and is dropped without effect; a
         * RuntimeException while storing text is routed to handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (this.state) {
                    case  1 :
                        eatText0(value);
                        state = 2;
                        return ;
                    case  4 :
                        eatText1(value);
                        state = 5;
                        return ;
                    case  6 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the text verbatim, with no parsing or trimming: the text "8080" becomes _SendPort
         * "8080".
         */
        private void eatText0(String value)
            throws SAXException
        {
            try {
                outer._SendPort = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText0, for SendUrl; after it the state moves to 5 and the matching end tag
         * moves it to 6.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                outer._SendUrl = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
