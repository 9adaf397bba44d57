/*
 * Binds the CLIHandlerData root element onto the content held by CLIHandlerDataTypeImpl, adding
 * the element's name, serialization wrapper, validator and unmarshalling state machine.
 * Serialization writes the start tag and lets the superclass write namespaces, attributes and
 * body, in that order, before closing the tag. The nested Unmarshaller consumes the start tag
 * itself and hands the element's inside to a CLIHandlerDataTypeImpl.Unmarshaller that fills the
 * same object. It then consumes the end tag and returns control to its parent. Class objects and
 * the schema grammar are loaded lazily into static fields and reused.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl;

public class CLIHandlerDataImpl
    extends com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataTypeImpl
    implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.CLIHandlerData, com.sun.xml.bind.JAXBObject, com.sun.xml.bind.RIElement, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.JAXBVersion.class);
    /**
     * Grammar deserialized on the first createRawValidator call and shared by every instance
     * afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Class of the CLIHandlerData interface, filled on first use by PRIMARY_INTERFACE_CLASS or
     * getPrimaryInterface, which share this cache.
     */
    static java.lang.Class cliHandlerDataClass;

    /**
     * Together with the local name below, this identifies the element; both match the names that
     * the Unmarshaller and ObjectFactory test for.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "CLIHandlerData";
    }

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (cliHandlerDataClass == null)?(cliHandlerDataClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.CLIHandlerData")):cliHandlerDataClass;
    }

    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataImpl.Unmarshaller(this, context);
    }

    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Order matters: namespace declarations must be closed by endNamespaceDecls before
        // attributes are written, and attributes closed by endAttributes before any content.
        context.startElement("", "CLIHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Writes nothing onto an enclosing element's tag; the superclass attributes are written inside
     * this element's own tag by serializeElementBody.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Emits the complete element in the same way as serializeElementBody.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "CLIHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Likewise adds no namespace declarations to an enclosing tag.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (cliHandlerDataClass == null)?(cliHandlerDataClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.CLIHandlerData")):cliHandlerDataClass;
    }

    /**
     * Builds a new document declaration on every call, but the grammar behind it is deserialized
     * only once and then reused.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Same conversion as ObjectFactory.classForName, keeping the lazy Class lookups free of
     * checked exceptions.
     */
    static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * State 0 waits for the CLIHandlerData start tag. State 1 is inside the element before any
     * content has been handled. State 2 follows the child handler's parse of the content. State 3
     * has seen the end tag and passes every later event to the parent. Element events that fit no
     * state go to the superclass.
     */
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The object being filled; the child handler spawned in state 1 gets this same instance,
         * so the parsed content lands on it directly.
         */
        private final com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataImpl cliHandlerData;

        public Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataImpl cliHandlerData, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "----");
            this.cliHandlerData = cliHandlerData;
        }

        protected Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataImpl cliHandlerData, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(cliHandlerData, context);
            state = startState;
        }

        public java.lang.Object owner() {
            return cliHandlerData;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                case  1 :
                    // Whatever the first event inside the element is, a
                    // CLIHandlerDataTypeImpl.Unmarshaller is started for that event; when it
                    // finishes, control comes back here in state 2.
                    spawnHandlerFromEnterElement(((com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler) new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataTypeImpl.Unmarshaller(cliHandlerData, context)), 2, ___uri, ___local, ___qname, __atts);
                    return;
                case  0 :
                    // This is again a reference comparison that relies on interned names. The
                    // pushed attributes stay on the context until the matching end tag pops them
                    // in leaveElement.
                    if (("CLIHandlerData" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                // After the end tag, the event belongs to the enclosing element, so the parent
                // handler takes it.
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                case  1 :
                    spawnHandlerFromLeaveElement(((com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler) new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataTypeImpl.Unmarshaller(cliHandlerData, context)), 2, ___uri, ___local, ___qname);
                    return;
                case  2 :
                    // Only the matching end tag closes the element; the pop mirrors the push in
                    // enterElement and keeps the attribute stack balanced.
                    if (("CLIHandlerData" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  1 :
                    spawnHandlerFromEnterAttribute(((com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler) new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataTypeImpl.Unmarshaller(cliHandlerData, context)), 2, ___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                case  1 :
                    spawnHandlerFromLeaveAttribute(((com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler) new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataTypeImpl.Unmarshaller(cliHandlerData, context)), 2, ___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 0 and 2 is dropped silently, because no case matches and nothing follows
         * the switch. Runtime exceptions from the text path go to handleUnexpectedTextException
         * instead of propagating.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return;
                    case  1 :
                        spawnHandlerFromText(((com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler) new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataTypeImpl.Unmarshaller(cliHandlerData, context)), 2, value);
                        return;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
