/*
 * Implements the P2PHandlerData root element on top of P2PHandlerDataTypeImpl. Serialization wraps
 * the superclass's namespace, attribute and body output in a P2PHandlerData tag with an empty
 * namespace. Unmarshalling runs through the nested Unmarshaller, a state machine driven by
 * SAX-style events. State 0 waits for the start tag, state 1 hands content to a
 * P2PHandlerDataTypeImpl unmarshaller with 2 as the resume state, state 2 waits for the matching
 * end tag, and state 3 passes control back to the enclosing handler. Validation uses a grammar
 * that is deserialized once and cached in a static field.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.P2PHandlerData;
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

public class P2PHandlerDataImpl extends P2PHandlerDataTypeImpl
        implements P2PHandlerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Left empty because the superclass's namespace URIs are written inside the element, between
     * startElement and endNamespaceDecls in the body methods.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException
    {
    }

    /**
     * Writes the same complete element as serializeElementBody, in the serializer's start-tag
     * order: namespace declarations, endNamespaceDecls, attributes, endAttributes, content,
     * endElement.
     */
    public void serializeAttributeBody(XMLSerializer context)
            throws SAXException
    {
        context.startElement("", "P2PHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    public void serializeElementBody(XMLSerializer context)
            throws SAXException
    {
        context.startElement("", "P2PHandlerData");
        // These calls go to P2PHandlerDataTypeImpl; this class's own serializeURIs and
        // serializeAttributes are empty, and calling its own serializeElementBody here would
        // recurse.
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        // Each call builds a new handler bound to this object, which is the one it fills.
        return new P2PHandlerDataImpl.Unmarshaller(this, context);
    }

    public String ____jaxb_ri____getNamespaceURI()
    {
        // The namespace and local name match what the serializers write and what the Unmarshaller
        // checks for.
        return "";
    }

    public String ____jaxb_ri____getLocalName()
    {
        return "P2PHandlerData";
    }

    public Class getPrimaryInterface()
    {
        // Resolves P2PHandlerData lazily through the p2pHandlerDataClass cache.
        return PRIMARY_INTERFACE_CLASS();
    }

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Same lazy, cached load of the version class as in ObjectFactory.
     */
    public static final Class version = P2PHandlerDataImpl.jaxbVersionClass == null ? (P2PHandlerDataImpl.jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.impl.JAXBVersion")) : P2PHandlerDataImpl.jaxbVersionClass;

    static Class jaxbVersionClass;
    static Class p2pHandlerDataClass;
    /**
     * Shared by all instances and filled on the first createRawValidator call.
     */
    private static Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return p2pHandlerDataClass == null ? (p2pHandlerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.P2PHandlerData")) : p2pHandlerDataClass;
    }

    public DocumentDeclaration createRawValidator()
    {
        // Only the first call deserializes the grammar; later calls reuse it but still wrap it in
        // a new REDocumentDeclaration each time.
        if(schemaFragment == null)
            schemaFragment = SchemaDeserializer.deserialize("");
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Empty, so the element adds no attributes of its own; the superclass's attributes are written
     * through super.serializeAttributes in the body methods.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException
    {
    }

    public static class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {


        public void leaveAttribute(String uri, String local, String qname)
                throws SAXException
        {
            // In state 1 an attribute event means content has begun, so the type unmarshaller
            // takes over and this handler resumes in state 2. In state 3 the element is finished,
            // so the event goes back to the enclosing handler. Other states are left to the base
            // class.
            switch(state)
            {
            case 1: // '\001'
                spawnHandlerFromLeaveAttribute(new P2PHandlerDataTypeImpl.Unmarshaller(parent, context), 2, uri, local, qname);
                return;

            case 3: // '\003'
                revertToParentFromLeaveAttribute(uri, local, qname);
                return;
            }
            super.leaveAttribute(uri, local, qname);
        }

        public void enterAttribute(String uri, String local, String qname)
                throws SAXException
        {
            switch(state)
            {
            case 1: // '\001'
                spawnHandlerFromEnterAttribute(new P2PHandlerDataTypeImpl.Unmarshaller(parent, context), 2, uri, local, qname);
                return;

            case 3: // '\003'
                revertToParentFromEnterAttribute(uri, local, qname);
                return;
            }
            super.enterAttribute(uri, local, qname);
        }

        public void handleText(String value)
                throws SAXException
        {
            // A RuntimeException from the spawned handler or from the revert goes to
            // handleUnexpectedTextException together with the text that caused it.
            try
            {
                switch(state)
                {
                case 1: // '\001'
                    spawnHandlerFromText(new P2PHandlerDataTypeImpl.Unmarshaller(parent, context), 2, value);
                    return;

                case 3: // '\003'
                    revertToParentFromText(value);
                    return;
                }
            }
            catch(RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
        }

        public void enterElement(String uri, String local, String qname, Attributes atts)
                throws SAXException
        {
            switch(state)
            {
            case 0: // '\0'
                // Only the P2PHandlerData start tag with an empty namespace leaves state 0. Its
                // attributes are pushed so the type unmarshaller can read them, and leaveElement
                // pops them again.
                if(("P2PHandlerData" == local) && ("" == uri))
                {
                    context.pushAttributes(atts, false);
                    state = 1;
                    return;
                }
                break;

            case 3: // '\003'
                revertToParentFromEnterElement(uri, local, qname, atts);
                return;

            case 1: // '\001'
                // A child start tag in state 1 is passed to the type unmarshaller along with its
                // attributes.
                spawnHandlerFromEnterElement(new P2PHandlerDataTypeImpl.Unmarshaller(parent, context), 2, uri, local, qname, atts);
                return;
            }
            super.enterElement(uri, local, qname, atts);
        }

        public void leaveElement(String uri, String local, String qname)
                throws SAXException
        {
            switch(state)
            {
            case 2: // '\002'
                // The matching end tag in state 2 pops the attributes pushed in enterElement,
                // which keeps the context's attribute stack balanced, and then moves to state 3.
                if(("P2PHandlerData" == local) && ("" == uri))
                {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 3: // '\003'
                revertToParentFromLeaveElement(uri, local, qname);
                return;

            case 1: // '\001'
                // An end tag in state 1 belongs to an element with no content; it still goes
                // through the type unmarshaller with 2 as the resume state.
                spawnHandlerFromLeaveElement(new P2PHandlerDataTypeImpl.Unmarshaller(parent, context), 2, uri, local, qname);
                return;
            }
            super.leaveElement(uri, local, qname);
        }

        public Object owner()
        {
            // Returns the object being filled, which is the one given to the constructor.
            return parent;
        }

        private final P2PHandlerDataImpl parent;

        /**
         * Lets a caller start the handler at a chosen state instead of the base class's initial
         * one.
         */
        protected Unmarshaller(P2PHandlerDataImpl parent, UnmarshallingContext context, int state)
        {
            this(parent, context);
            this.state = state;
        }

        public Unmarshaller(P2PHandlerDataImpl parent, UnmarshallingContext context)
        {
            super(context, "----");
            // Keeps the target object that every spawned type unmarshaller also fills.
            this.parent = parent;
        }
    }

}
