/*
 * Represents the CIMDHandlerData root element by wrapping the content held in
 * CIMDHandlerDataTypeImpl. On serializing, it writes a start tag, then the superclass's namespace
 * declarations, attributes and body, then an end tag. The nested Unmarshaller is a state machine
 * driven by parse callbacks. State 0 expects the CIMDHandlerData start tag, state 1 hands the
 * DestinationAddress child to the type's unmarshaller, and state 2 waits for the closing tag. In
 * state 3 the element is complete, and every further event goes back to the parent handler. Class
 * lookups and the validation grammar are cached in static fields.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.impl;

/**
 * Implementation of "CIMDHandlerData".
 */
public class CIMDHandlerDataImpl extends com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.impl.CIMDHandlerDataTypeImpl implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.CIMDHandlerData, com.sun.xml.bind.JAXBObject, com.sun.xml.bind.RIElement, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject {
    public static final Class version = (CIMDHandlerDataImpl.jaxbVersionClass == null) ? (CIMDHandlerDataImpl.jaxbVersionClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.impl.JAXBVersion")) : CIMDHandlerDataImpl.jaxbVersionClass;

    /**
     * Together with the local name below, this identifies the element; both match the names used
     * when serializing and unmarshalling.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "CIMDHandlerData";
    }

    /**
     * Uses the same lazy lookup and cache field as getPrimaryInterface.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (cimdHandlerDataClass == null) ? (cimdHandlerDataClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.CIMDHandlerData")) : cimdHandlerDataClass;
    }

    /**
     * Each call returns a new handler that fills this instance; ObjectFactory's grammar calls it
     * when the root element is recognized.
     */
    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.impl.CIMDHandlerDataImpl.Unmarshaller(this, context);
    }

    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        // The serializer needs this order: start tag, namespace declarations, endNamespaceDecls,
        // attributes, endAttributes, body, end tag. The calls go to super because this class's own
        // serializeURIs and serializeAttributes are empty.
        context.startElement("", "CIMDHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty because the element's attributes are written inside its own start tag from
     * serializeElementBody, so the wrapper adds none to an enclosing element.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        // no attributes
    }

    /**
     * Writes the whole element exactly as serializeElementBody does.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        context.startElement("", "CIMDHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        // no URIs
    }

    public Class getPrimaryInterface() {
        return (cimdHandlerDataClass == null) ? (cimdHandlerDataClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.CIMDHandlerData")) : cimdHandlerDataClass;
    }

    /**
     * The grammar is deserialized on the first call and kept in schemaFragment; every call wraps
     * it in a new validator declaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;
    static  Class jaxbVersionClass;
    static  Class cimdHandlerDataClass;

    ///////////////////////////////////////////////////////////////////////////
    //
    // Unmarshaller implementation
    //
    ///////////////////////////////////////////////////////////////////////////
    public static class Unmarshaller extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl {
        /**
         * This is the object that the spawned DestinationAddress handler fills, and owner()
         * returns it.
         */
        private final CIMDHandlerDataImpl dataImpl;

        public Unmarshaller(CIMDHandlerDataImpl dataImpl, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "----");
            this.dataImpl = dataImpl;
        }

        /**
         * Starts the machine at a given state instead of the state set by the main constructor.
         */
        protected Unmarshaller(CIMDHandlerDataImpl dataImpl, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(dataImpl, context);
            this.state = startState;
        }

        public Object owner() {
            return dataImpl;
        }

        /**
         * Trace for <CIMDHandlerData><DestinationAddress>x</DestinationAddress></CIMDHandlerData>:
         * the outer start tag moves state 0 to 1, the child start tag spawns the type handler that
         * resumes in state 2, and the outer end tag moves state 2 to 3. Unmatched events fall
         * through to the superclass.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException {
            switch (state) {
                case 0:
                    if (("CIMDHandlerData" == ___local) && ("" == ___uri)) {
                        // Must stay paired with the popAttributes call made when the closing tag
                        // is read in state 2.
                        context.pushAttributes(__atts,false);
                        state = 1;
                        return;
                    }
                    break;
                case 1:
                    if (("DestinationAddress" == ___local) && ("" == ___uri)) {
                        // the element body is read by the type's unmarshaller, which continues in state 2
                        spawnHandlerFromEnterElement(new CIMDHandlerDataTypeImpl.Unmarshaller(dataImpl, context), 2, ___uri, ___local, ___qname, __atts);
                        return;
                    }
                    break;
                // Once the element is complete, a following sibling start tag belongs to the
                // enclosing content, so control and the event pass back to the parent handler.
                case 3:
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException {
            switch (state) {
                case 2:
                    if (("CIMDHandlerData" == ___local) && ("" == ___uri)) {
                        // Releases the attributes pushed in state 0 before the machine is marked
                        // complete.
                        context.popAttributes();
                        state = 3;
                        return;
                    }
                    break;
                case 3:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events are handed back only after completion; in all other states the
         * superclass handles them.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException {
            switch (state) {
                case 3:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws org.xml.sax.SAXException {
            switch (state) {
                case 3:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
            }
        }

        public void handleText(String value)
                throws org.xml.sax.SAXException {
            try {
                // An action of -1 means no action, so text arriving in states 0 to 2 is dropped;
                // only state 3 passes text back to the parent.
                int action = -1;
                int cookedAction;
                switch (state) {
                    case 3:
                        action = 0;
                        break;
                }
                cookedAction = action;
                if (cookedAction == 0) {
                    revertToParentFromText(value);
                }
            } catch (RuntimeException e) {
                // A runtime failure while handling text is reported through the context's
                // unexpected-text handling instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    } // end of inner class

}
