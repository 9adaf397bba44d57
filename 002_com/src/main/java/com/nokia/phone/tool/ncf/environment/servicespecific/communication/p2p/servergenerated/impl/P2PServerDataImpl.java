/*
 * Binds the P2PServerData element to objects: it writes the element out as XML and, through a
 * nested state machine, reads it back from SAX-style events. The element adds only its tag around
 * P2PServerDataTypeImpl, which it extends. Serialization wraps the superclass's URIs, attributes
 * and body in a start and end tag. Unmarshalling hands everything between the tags to the type's
 * own unmarshaller, working on the same owner object. Validation builds a grammar lazily into a
 * static cache and wraps it anew for each call.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.impl;

/**
 * Implementation of <p element name="P2PServerData">.
 */
public class P2PServerDataImpl extends P2PServerDataTypeImpl implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.P2PServerData, com.sun.xml.bind.JAXBObject, com.sun.xml.bind.RIElement, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject {


    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.impl.JAXBVersion.class);

    /**
     * Returns the same URI and local name that the unmarshaller matches and the serializer writes
     * as literals; keep all of them in step if the element is renamed.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "P2PServerData";
    }

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.P2PServerData.class;
    }

    /**
     * Each call creates a fresh handler, starting in state 0, that fills this object.
     */
    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new P2PServerDataImpl.Unmarshaller(this, context);
    }

    /**
     * The calls must run in this order: the tag opens, namespace declarations are written and
     * closed, then attributes are written and closed, then content, then the tag closes. The super
     * calls are explicit because this class's own serializeURIs and serializeAttributes are empty.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("","P2PServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty, so a caller asking this object for attributes gets none; the type's attributes are
     * written inside the element's own start tag by serializeElementBody.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Writes the same complete element as serializeElementBody, start and end tag included.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("","P2PServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty for the same reason as serializeAttributes: namespace URIs go out within
     * serializeElementBody.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.P2PServerData.class;
    }

    /**
     * The grammar is built on the first call and reused afterwards; each call still returns a new
     * REDocumentDeclaration over it.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Static, so one cache serves all instances of this class; it is separate from the like-named
     * field in P2PServerDataTypeImpl.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;


    /**
     * States: 0 waits for the start tag, 1 is inside the tag before the content is handed off, 2
     * waits for the end tag, and 3 is done and passes every event back to the parent handler.
     */
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(P2PServerDataImpl owner, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "----");
            this.owner = owner;
        }

        /**
         * Lets a handler start at a given state instead of 0; the chained constructor sets up
         * context and owner first, then the state is overwritten.
         */
        protected Unmarshaller(P2PServerDataImpl owner, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(owner, context);
            state = startState;
        }

        public java.lang.Object owner() {
            return owner;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  0 :
                    // Matches the element by local name and URI only. Its attributes are pushed
                    // onto the context here and popped in leaveElement at state 2, so pushes and
                    // pops stay paired.
                    if ((("P2PServerData" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  1 :
                    {
                        P2PServerDataImpl o = owner;
                        // Any event in state 1 spawns the type's unmarshaller on the same owner
                        // and forwards the event to it, with 2 as the state to resume in. The
                        // type's fields therefore land on this object, which is an instance of its
                        // subclass.
                        spawnHandlerFromEnterElement(new P2PServerDataTypeImpl.Unmarshaller(o, context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
            }
            // Events that no case accepts go to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  1 :
                    {
                        P2PServerDataImpl o = owner;
                        // An end tag straight after the start tag still goes through the type's
                        // handler first, so an empty P2PServerData element takes the same path as
                        // one with content.
                        spawnHandlerFromLeaveElement(new P2PServerDataTypeImpl.Unmarshaller(o, context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                case  2 :
                    // Only the closing P2PServerData tag ends the element; it moves the handler to
                    // state 3.
                    if ((("P2PServerData" == ___local)&&("" == ___uri))) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    // Once finished, events belong to the enclosing element's handler.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    {
                        P2PServerDataImpl o = owner;
                        spawnHandlerFromEnterAttribute(new P2PServerDataTypeImpl.Unmarshaller(o, context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  1 :
                    {
                        P2PServerDataImpl o = owner;
                        spawnHandlerFromLeaveAttribute(new P2PServerDataTypeImpl.Unmarshaller(o, context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Unlike the other callbacks, text in states 0 and 2 is not passed to the base class
            // and is dropped here. Runtime exceptions raised while handing text on are reported
            // through handleUnexpectedTextException along with the text.
            try {
                switch (state) {
                    case  1 :
                        {
                            P2PServerDataImpl o = owner;
                            spawnHandlerFromText(new P2PServerDataTypeImpl.Unmarshaller(o, context), 2, value);
                            return ;
                        }
                    case  3 :
                        revertToParentFromText(value);
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The object being filled; it is shared with every spawned type handler.
         */
        private final P2PServerDataImpl owner;

    }

}
