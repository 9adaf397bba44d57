/*
 * Implements the VCOMHandlerData root element on top of VCOMHandlerDataTypeImpl, adding the
 * element name, the wrapping start and end tags for serialization, a validator and an
 * unmarshaller. Serialization opens the element, then lets the base class write its namespace
 * declarations, attributes and content before closing it. Unmarshalling runs the inner
 * Unmarshaller, a state machine that takes the VCOMHandlerData start tag, hands everything inside
 * to VCOMHandlerDataTypeUnmarshaller, takes the end tag and then returns control to its parent.
 * The primary interface class and the schema grammar are each loaded once into static fields and
 * reused.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl;

public class VCOMHandlerDataImpl
    extends com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl.VCOMHandlerDataTypeImpl
    implements com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.VCOMHandlerData, com.sun.xml.bind.JAXBObject, com.sun.xml.bind.RIElement, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl.JAXBVersion.class);

    /**
     * Together with the local name below, this gives the same element name that
     * serializeElementBody writes and the Unmarshaller matches.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "VCOMHandlerData";
    }

    /**
     * Shares the vcomHandlerDataClass cache with getPrimaryInterface, so whichever runs first
     * loads the interface and the other reuses it.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if (vcomHandlerDataClass == null) {
            vcomHandlerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.VCOMHandlerData");
        }
        return vcomHandlerDataClass;
    }

    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        // The handler is an inner class bound to this object, so unmarshalled content lands in
        // this instance.
        return new com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl.VCOMHandlerDataImpl.Unmarshaller(context);
    }

    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Namespace declarations, attributes and content are written in that order, each phase
        // closed before the next; super is called for URIs and attributes because this class's own
        // overrides of those two methods are empty.
        context.startElement("", "VCOMHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Writes nothing; the base-class attributes are already emitted inside this element's own
     * start tag by serializeElementBody.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Emits the same complete element as serializeElementBody, tags included.
        context.startElement("", "VCOMHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Writes nothing; as with attributes, the base-class namespace declarations go inside this
     * element's start tag.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        if (vcomHandlerDataClass == null) {
            vcomHandlerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.VCOMHandlerData");
        }
        return vcomHandlerDataClass;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            // The grammar is built once and kept in a static field; each call wraps that same
            // grammar in a new declaration.
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;
    private static java.lang.Class vcomHandlerDataClass = null;

    /**
     * Same conversion as ObjectFactory.loadClass, so a missing class surfaces as
     * NoClassDefFoundError.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    public class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume this handler in a chosen state instead of the state left by the
         * base constructor.
         */
        protected Unmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            // The enclosing VCOMHandlerDataImpl is the object this handler fills.
            return com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl.VCOMHandlerDataImpl.this;
        }

        // The element content is handed to the unmarshaller of the base type.
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // State 0 accepts only the VCOMHandlerData start tag and saves its attributes for the
            // content handlers. In state 1 the spawned handler takes over, and this one continues
            // in state 2. State 3 means the element is closed, so the event belongs to the parent.
            // Anything else falls to the base class.
            switch (state) {
                case  1 :
                    spawnHandlerFromEnterElement((new VCOMHandlerDataTypeUnmarshaller(VCOMHandlerDataImpl.this, context)), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  0 :
                    if (("VCOMHandlerData" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Only in state 2, once the base-type content is done, does the VCOMHandlerData end
            // tag pop the attributes pushed at the start tag and move to state 3. Because a
            // closing tag in state 1 also spawns the base-type handler, an empty element still
            // passes through it.
            switch (state) {
                case  1 :
                    spawnHandlerFromLeaveElement((new VCOMHandlerDataTypeUnmarshaller(VCOMHandlerDataImpl.this, context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if (("VCOMHandlerData" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Attributes are never consumed here directly: state 1 passes them to the base-type
            // handler, state 3 to the parent, and states 0 and 2 fall to the base class.
            switch (state) {
                case  1 :
                    spawnHandlerFromEnterAttribute((new VCOMHandlerDataTypeUnmarshaller(VCOMHandlerDataImpl.this, context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Mirrors enterAttribute state for state.
            switch (state) {
                case  1 :
                    spawnHandlerFromLeaveAttribute((new VCOMHandlerDataTypeUnmarshaller(VCOMHandlerDataImpl.this, context)), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Text in states 0 and 2 has no effect, since the switch has no other case and no
                // base-class call. A RuntimeException from the spawned or parent handler is passed
                // to handleUnexpectedTextException.
                switch (state) {
                    case  1 :
                        spawnHandlerFromText((new VCOMHandlerDataTypeUnmarshaller(VCOMHandlerDataImpl.this, context)), 2, value);
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        break;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
