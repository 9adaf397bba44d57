/*
 * Implements the D211ServerData element on top of its content type D211ServerDataTypeImpl, adding
 * the element's own start and end tags around the content the superclass writes and reads.
 * Serialization opens the tag, asks the superclass for namespace declarations, attributes and
 * body, then closes the tag. Unmarshalling uses the nested Unmarshaller, a state machine that
 * accepts the start tag and hands what lies inside to the superclass's unmarshaller. It then
 * accepts the matching end tag and returns control to the parent handler. Class references and the
 * validation grammar are loaded lazily and cached in static fields.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.D211ServerData;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class D211ServerDataImpl
    extends D211ServerDataTypeImpl
    implements D211ServerData, com.sun.xml.bind.JAXBObject, com.sun.xml.bind.RIElement, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    public final static Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.impl.JAXBVersion.class);

    /**
     * Together with the local name below, this names the element D211ServerData in the empty
     * namespace, the same pair the factory's grammar checks for.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "D211ServerData";
    }

    /**
     * Parsed on the first createRawValidator call and shared by every instance after that.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (d211ServerDataClass == null?(d211ServerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.D211ServerData")):d211ServerDataClass);
    }

    /**
     * Each call builds a fresh handler bound to this object, which receives the unmarshalled
     * content.
     */
    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.impl.D211ServerDataImpl.Unmarshaller(this, context);
    }

    /**
     * Namespace declarations are closed before attributes and attributes before the body, so the
     * superclass parts are called in that sequence between startElement and endElement.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "D211ServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty because this element's attributes are written inside its own tag by
     * serializeElementBody; calling this on the element writes nothing.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the whole element exactly as serializeElementBody does.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "D211ServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty for the same reason: namespace URIs are emitted inside the element by the super call
     * in serializeElementBody.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (d211ServerDataClass == null?(d211ServerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.D211ServerData")):d211ServerDataClass);
    }

    /**
     * The grammar is deserialized once and cached, but each call wraps it in a new
     * REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    static Class d211ServerDataClass;

    /**
     * Uses the same conversion as the factory's loadClass: a missing class becomes
     * NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * States are 0 before the start tag, 1 after it with its attributes pushed, 2 after the
     * content handler is done, and 3 after the end tag; element and attribute events that a state
     * does not accept fall to the base handler.
     */
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        private final D211ServerDataImpl outer;

        public Unmarshaller(D211ServerDataImpl outer, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "----");
            this.outer = outer;
        }

        /**
         * Lets a handler resume at a given state instead of 0.
         */
        protected Unmarshaller(D211ServerDataImpl outer, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(outer, context);
            state = startState;
        }

        /**
         * Returns the object this handler fills.
         */
        public Object owner() {
            return outer;
        }

        public void enterElement(String uri, String local, String qname, Attributes atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // A start tag for D211ServerData in the empty namespace moves to state 1; its
                    // attributes are pushed here and popped at the matching end tag in
                    // leaveElement.
                    if ((("D211ServerData" == local)&&(""== uri))) {
                        context.pushAttributes(atts, false);
                        state = 1;
                        return ;
                    } else {
                        break;
                    }
                case  1 :
                    // Dereferences outer, so a null owner fails with NullPointerException before a
                    // child handler is made.
                    outer.getClass();
                    // The first child element starts the content type's unmarshaller with the same
                    // event, passing 2 as the state this handler continues in.
                    spawnHandlerFromEnterElement((new D211ServerDataTypeImpl.Unmarshaller(outer, context)), 2, uri, local, qname, atts);
                    return ;
                case  3 :
                    // After the end tag every further event belongs to the parent, so control and
                    // the event are handed back.
                    revertToParentFromEnterElement(uri, local, qname, atts);
                    return ;
            }
            super.enterElement(uri, local, qname, atts);
        }

        public void leaveElement(String uri, String local, String qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    outer.getClass();
                    // An end tag straight after the start tag, an empty element, still runs the
                    // content handler so the content type sees its empty body before state 2.
                    spawnHandlerFromLeaveElement((new D211ServerDataTypeImpl.Unmarshaller(outer, context)), 2, uri, local, qname);
                    return ;
                case  2 :
                    // Only the matching end tag completes the element; other end tags in state 2
                    // fall to the base handler.
                    if ((("D211ServerData" == local)&&(""== uri))) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    } else {
                        break;
                    }
                case  3 :
                    revertToParentFromLeaveElement(uri, local, qname);
                    return ;
            }
            super.leaveElement(uri, local, qname);
        }

        public void enterAttribute(String uri, String local, String qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    outer.getClass();
                    // Attributes are not handled here but passed to the content type's
                    // unmarshaller, as child elements are.
                    spawnHandlerFromEnterAttribute((new D211ServerDataTypeImpl.Unmarshaller(outer, context)), 2, uri, local, qname);
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(uri, local, qname);
                    return ;
            }
            super.enterAttribute(uri, local, qname);
        }

        public void leaveAttribute(String uri, String local, String qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    outer.getClass();
                    spawnHandlerFromLeaveAttribute((new D211ServerDataTypeImpl.Unmarshaller(outer, context)), 2, uri, local, qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(uri, local, qname);
                    return ;
            }
            super.leaveAttribute(uri, local, qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Runtime errors thrown while handling text go to handleUnexpectedTextException
            // instead of propagating.
            try {
                // Text in states 0 and 2 matches no case and has no base call after the switch, so
                // it is dropped.
                switch (state) {
                    case  1 :
                        outer.getClass();
                        spawnHandlerFromText((new D211ServerDataTypeImpl.Unmarshaller(outer, context)), 2, value);
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
