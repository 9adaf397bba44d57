/*
 * Holds a receive URL and a receive port as strings, and maps them to and from XML through the
 * runtime's serializer and unmarshalling callbacks. Serialization writes a ReceivePort element and
 * then a ReceiveUrl element, each holding only text. The nested Unmarshaller is a state machine
 * that accepts those two elements in the same order and stores each text straight into the owning
 * instance's fields. Once both are read, it hands further events back to its parent handler.
 * Validation builds a schema grammar once and wraps it in a new declaration on each call, while
 * the primary interface and version classes are loaded by name and cached in static fields.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ServerSocketDataType;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.Util;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ServerSocketDataTypeImpl implements ServerSocketDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Filled by the setter or by the unmarshaller's second text event, and stays null if neither
     * runs.
     */
    protected String _ReceiveUrl;
    protected String _ReceivePort;
    /**
     * Assigned once in the static initializer below, from the cached version class.
     */
    public final static Class version;

    public String getReceiveUrl()
    {
        return _ReceiveUrl;
    }

    public void setReceiveUrl(String value)
    {
        _ReceiveUrl = value;
    }

    public String getReceivePort()
    {
        return _ReceivePort;
    }

    public void setReceivePort(String value)
    {
        _ReceivePort = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        // Each call creates a new handler bound to this instance, so parsed values land directly
        // in this object's fields.
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl.ServerSocketDataTypeImpl.Unmarshaller(this, context);
    }

    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        // This element order must match the unmarshaller's states: ReceivePort is expected first
        // (state 0) and ReceiveUrl second (state 3), so swapping them would make reading back the
        // output fail.
        context.startElement("", "ReceivePort");
        context.endNamespaceDecls();
        context.endAttributes();
        // A conversion failure goes to the runtime helper instead of propagating, so endElement
        // still closes the element.
        try {
            context.text(_ReceivePort);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ReceiveUrl");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ReceiveUrl);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Both values are written as child elements, so there are no attributes to emit.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the same two child elements, in the same order, as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ReceivePort");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ReceivePort);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ReceiveUrl");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ReceiveUrl);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Built on the first createRawValidator call and then shared by every later validator.
     */
    private static Grammar schemaFragment;

    /**
     * Trace of the states: 0, start of ReceivePort, goes to 1; text goes to 2; end of ReceivePort
     * goes to 3; start of ReceiveUrl goes to 4; text goes to 5; end of ReceiveUrl goes to 6. In
     * state 6, every event is passed back to the parent handler.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {
        private final com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl.ServerSocketDataTypeImpl impl;
      
        public Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl.ServerSocketDataTypeImpl impl, UnmarshallingContext context) {
            // Parsing begins in state 0.
            super(context, "-------");
            this.impl = impl;
        }

        /**
         * Lets a caller resume parsing at a given state instead of at 0.
         */
        protected Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl.ServerSocketDataTypeImpl impl, UnmarshallingContext context, int startState) {
            this(impl, context);
            state = startState;
        }

        public Object owner() {
            return impl;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
            case 6:
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return;
            case 3:
                // Names are compared with ==, so a match needs the same String instance as the
                // literal, such as an interned name. Anything else falls through to the
                // superclass.
                if (("ReceiveUrl" == ___local)&&("" == ___uri)) {
                    // Attributes pushed here are popped at the matching end tag in state 5, which
                    // keeps the context's attribute stack balanced.
                    context.pushAttributes(__atts, true);
                    state = 4;
                    return;
                }
                break;
            case 0:
                if (("ReceivePort" == ___local)&&("" == ___uri)) {
                    context.pushAttributes(__atts, true);
                    state = 1;
                    return;
                }
                break;
            }
            // Any element that the current state does not expect goes to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
            case 2:
                if (("ReceivePort" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;
            case 6:
                // After both elements are consumed, an end tag belongs to the enclosing element,
                // so control returns to the parent.
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return;
            case 5:
                if (("ReceiveUrl" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 6;
                    return;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
            case 6:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
            case 6:
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text that arrives in any state other than 1, 4 or 6 is dropped without an error.
                switch (state) {
                case 6:
                    revertToParentFromText(value);
                    return;
                case 4:
                    // The text is stored before the state advances, so a runtime exception leaves
                    // the state unchanged and is routed to handleUnexpectedTextException.
                    eatText1(value);
                    state = 5;
                    return;
                case 1:
                    eatText0(value);
                    state = 2;
                    return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText0(String value)
            throws SAXException
        {
            try {
                // Stored as the raw text, with no trimming or conversion.
                impl._ReceivePort = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                impl._ReceiveUrl = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            // Runs only while no grammar is cached.
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        // Returns a new declaration on each call, all sharing the one cached grammar.
        return new REDocumentDeclaration(schemaFragment);
    }

    static Class jaxbVersionClass;
    static Class serverSocketDataTypeClass;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        // Loaded by name on first use, then reused from the static field.
        if (serverSocketDataTypeClass == null) {
            serverSocketDataTypeClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.ServerSocketDataType");
        }
        return serverSocketDataTypeClass;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
           // A missing class becomes an unchecked Error, so callers need not handle
           // ClassNotFoundException.
           throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Runs once, at class initialization. If the version class is missing, the
        // NoClassDefFoundError escapes the initializer and this class cannot be used.
        Class localVersion = jaxbVersionClass;
        if (jaxbVersionClass == null) {
            localVersion = jaxbVersionClass=loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated.impl.JAXBVersion");
        }
        version = localVersion;
    }

}
