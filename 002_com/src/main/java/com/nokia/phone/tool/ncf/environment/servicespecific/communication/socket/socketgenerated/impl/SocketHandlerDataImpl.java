/*
 * Implements the SocketHandlerData element on top of its content type's implementation, adding the
 * element name, XML writing, validation and a SAX-driven unmarshaller. Writing wraps whatever the
 * superclass produces in a SocketHandlerData tag with no namespace. Reading runs through the
 * nested Unmarshaller, a state machine that consumes the element's own tags. It hands the content
 * from SendPort onward to the superclass's unmarshaller, which fills this same object.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.SocketHandlerData;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SocketHandlerDataImpl extends SocketHandlerDataTypeImpl
    implements SocketHandlerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public static final Class version;
    /**
     * Built on the first createRawValidator call and reused by later ones.
     */
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    static Class socketHandlerDataClass;

    public SocketHandlerDataImpl()
    {
    }

    /**
     * Element identity: no namespace and the local name SocketHandlerData, the same pair that the
     * grammar info in ObjectFactory recognizes.
     */
    public String ____jaxb_ri____getNamespaceURI()
    {
        return "";
    }

    public String ____jaxb_ri____getLocalName()
    {
        return "SocketHandlerData";
    }

    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return socketHandlerDataClass == null ? (socketHandlerDataClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.SocketHandlerData")) : socketHandlerDataClass;
    }

    /**
     * Each call returns a new handler bound to this object, so parsed values land on it.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(this, context);
    }

    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        // The serializer needs this order: start tag, namespace declarations, endNamespaceDecls,
        // attributes, endAttributes, content, then end tag. The superclass supplies the
        // namespaces, attributes and content.
        context.startElement("", "SocketHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Nothing is added here, because the element's attributes are written through the superclass
     * inside serializeElementBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the whole element, exactly as serializeElementBody does.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "SocketHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty like serializeAttributes, because the superclass's URIs are declared inside
     * serializeElementBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        // Loads the interface class on first use and keeps it in a static field for later calls.
        return socketHandlerDataClass == null ? (socketHandlerDataClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.SocketHandlerData")) : socketHandlerDataClass;
    }

    public DocumentDeclaration createRawValidator()
    {
        if(schemaFragment == null)
            schemaFragment = SchemaDeserializer.deserialize("");
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Converts ClassNotFoundException to NoClassDefFoundError with the same message, so the static
     * initializer needs no checked handling.
     */
    static Class classForName(String className)
    {
        ClassNotFoundException cause;
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException notFound)
        {
            cause = notFound;
        }
        throw new NoClassDefFoundError(cause.getMessage());
    }

    static 
    {
        // A missing version class makes this initializer throw NoClassDefFoundError, so this class
        // cannot initialize without it.
        version = jaxbVersionClass == null ? (jaxbVersionClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated.impl.JAXBVersion")) : jaxbVersionClass;
    }

    /**
     * States: 0 awaits the SocketHandlerData start tag, 1 awaits SendPort and 2 awaits the
     * element's end tag. State 3 means the element is finished, so every further event reverts to
     * the parent handler.
     */
    public static class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The object being filled; owner() returns it, and the child handler spawned for SendPort
         * writes into it.
         */
        private final SocketHandlerDataImpl dataImpl;

        public Unmarshaller(SocketHandlerDataImpl impl, UnmarshallingContext context)
        {
            super(context, "----");
            dataImpl = impl;
        }

        protected Unmarshaller(SocketHandlerDataImpl impl, UnmarshallingContext context, int startState)
        {
            this(impl, context);
            state = startState;
        }

        public Object owner()
        {
            return dataImpl;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch(state)
            {
            case 1:
                // The child handler takes over from the SendPort start tag, with 2 given as the
                // state to resume in. Names are compared by reference, so only identical String
                // instances match.
                if("SendPort" == ___local && "" == ___uri)
                {
                    SocketHandlerDataImpl impl = dataImpl;
                    dataImpl.getClass();
                    spawnHandlerFromEnterElement(new SocketHandlerDataTypeImpl.Unmarshaller(impl, context), 2, ___uri, ___local, ___qname, __atts);
                    return;
                }
                break;

            case 3:
                // The element is finished, so a following start tag belongs to the parent and is
                // passed back along with the event.
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return;

            case 0:
                if("SocketHandlerData" == ___local && "" == ___uri)
                {
                    // Pushed here and popped at the end tag in state 2, which keeps the context's
                    // attribute stack balanced.
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return;
                }
                break;
            }
            // Events that don't match the current state fall through to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(state)
            {
            case 3:
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return;

            case 2:
                if("SocketHandlerData" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(state)
            {
            case 3:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(state)
            {
            case 3:
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try
            {
                // Text arriving in any state other than 3 is dropped; only state 3 passes it to
                // the parent.
                switch(state)
                {
                case 3:
                    revertToParentFromText(value);
                    break;
                }
                return;
            }
            catch(RuntimeException e)
            {
                // A RuntimeException during text handling goes to the base handler along with the
                // text, instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }
    }


}
