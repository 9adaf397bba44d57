/*
 * Represents the VCOMServerData XML element: it inherits the device-name content from
 * VCOMServerDataTypeImpl and adds the element wrapper for writing, reading and validation.
 * Serialization writes the VCOMServerData start tag and hands namespaces, attributes and body to
 * the superclass. Reading runs the nested Unmarshaller, a state machine that accepts the start
 * tag, passes a DeviceName child to the superclass's unmarshaller on this same object, waits for
 * the end tag, and then returns control to its parent handler. Class objects and the schema
 * fragment are loaded lazily and cached in static fields.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl;

public class VCOMServerDataImpl extends com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.VCOMServerDataTypeImpl implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.VCOMServerData, com.sun.xml.bind.JAXBObject, com.sun.xml.bind.RIElement, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    /**
     * This namespace URI and the local name below are the same names that the Unmarshaller tests
     * for and the serialization code writes.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "VCOMServerData";
    }

    /**
     * Loads VCOMServerData on the first call and caches it in vcomServerDataClass, the same cache
     * getPrimaryInterface fills.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return vcomServerDataClass == null ? (vcomServerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.VCOMServerData")) : vcomServerDataClass;
    }

    public final static Class version = (Class) com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.JAXBVersion.class;
    /**
     * Shared by all instances; filled by the first createRawValidator call and reused after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    static Class vcomServerDataClass;

    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.VCOMServerDataImpl.Unmarshaller(this, context);
    }

    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Writes the wrapper start tag, then namespace declarations and attributes; each end call
        // closes that phase before the next one begins.
        context.startElement("", "VCOMServerData");
        // Calls the superclass versions explicitly, because this class overrides serializeURIs and
        // serializeAttributes to do nothing.
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty, so a caller emitting this object's attributes adds none outside the element; the
     * content's attributes are written inside serializeElementBody instead.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Writes the same output as serializeElementBody: the whole element with its content.
        context.startElement("", "VCOMServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return vcomServerDataClass == null ? (vcomServerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.VCOMServerData")) : vcomServerDataClass;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // Deserializes the fragment only once; each call then wraps the cached grammar in a new
        // REDocumentDeclaration.
        if(schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    /**
     * Handles the SAX events for one VCOMServerData element. State 0 expects the start tag, 1
     * expects DeviceName, 2 expects the end tag, and 3 means finished. For example, VCOMServerData
     * start, DeviceName start, DeviceName end and VCOMServerData end run 0 to 1, then the child
     * handler, then 2, then 3.
     */
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.VCOMServerDataImpl owner, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "----");
            this.serverData = owner;
        }

        /**
         * Lets a caller resume the machine at a given state instead of at the start.
         */
        protected Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.VCOMServerDataImpl owner, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(owner, context);
            state = startState;
        }

        public java.lang.Object owner() {
            return serverData;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler h;
            switch(state) {
            case  0 :
                if(("VCOMServerData" == ___local)&&("" == ___uri)) {
                    // Pushes the element's attributes; leaveElement pops them in state 2, keeping
                    // the attribute stack balanced.
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
                break;
            case  1 :
                if(("DeviceName" == ___local)&&("" == ___uri)) {
                    com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.VCOMServerDataTypeImpl target;
                    // Passes this same object, typed as its superclass, so DeviceName is stored on
                    // this element. getClass() dereferences it, so a null owner fails here with
                    // NullPointerException.
                    target = serverData;
                    target.getClass();
                    h = new com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.VCOMServerDataTypeImpl.Unmarshaller(target, context);
                    // The child handler parses DeviceName, and when it finishes, control returns
                    // here in state 2.
                    spawnHandlerFromEnterElement(h, 2, ___uri, ___local, ___qname, __atts);
                    return ;
                }
                break;
            case  3 :
                // Once the element is finished, any further event belongs to the enclosing handler
                // and is passed up.
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            // An event with no matching case in the current state falls to the base class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch(state) {
            case  2 :
                if(("VCOMServerData" == ___local)&&("" == ___uri)) {
                    // Pops the attributes pushed at the start tag before marking the element
                    // finished.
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

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch(state) {
            case  3 :
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            default:
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch(state) {
            case  3 :
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            default:
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            // Only state 3 acts on text, by passing it to the parent; text in other states is not
            // used here. A RuntimeException from that step goes to handleUnexpectedTextException
            // with the text.
            try {
                switch(state) {
                case  3 :
                    revertToParentFromText(value);
                    return ;
                }
            } catch ( RuntimeException e ) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The object being filled; final and set once by the constructor.
         */
        private final com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl.VCOMServerDataImpl serverData;
    }

}
